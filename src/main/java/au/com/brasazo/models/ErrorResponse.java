/*
 * Holds an error code and description. fromJson fills them through Gson by matching the JSON keys
 * errorCode and errorDescription.
 */
package au.com.brasazo.models;

import com.google.gson.Gson;

public class ErrorResponse {

    public String errorCode;
    public String errorDescription;

    public ErrorResponse(String errorCode, String errorDescription){
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    static public ErrorResponse fromJson(String json){
        return new Gson().fromJson(json, ErrorResponse.class);
    }
}
