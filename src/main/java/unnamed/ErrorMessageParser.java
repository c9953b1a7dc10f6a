package unnamed;

import android.content.Context;

import au.com.brasazo.models.ErrorResponse;

import com.google.gson.JsonParseException;

public final class ErrorMessageParser {
    public CharSequence title;
    public CharSequence message;
    public final Context context;

    /**
     * Parses a JSON-formatted {@link ErrorResponse} and stores
     * its values in the title and message fields.
     *
     * @param string JSON error body
     * @return this parser
     */
    public final ErrorMessageParser parse(String string){
        String resolved;

        try {
            // If the body is not valid JSON, title and message keep their previous values.
            ErrorResponse errorResponse = ErrorResponse.fromJson(string);

            resolved = ErrorMessageResolver.resolveErrorMessage(this.context,
                   errorResponse.errorCode,
                    errorResponse.errorDescription);

            // Falls back to the previous title when the response has no error code.
            this.title = StringUtils.firstNonEmpty(errorResponse.errorCode, this.title);
            // Prefers the resolved text, then the raw description, then the previous message.
            this.message = StringUtils.firstNonEmpty(resolved, errorResponse.errorDescription, this.message);

        } catch(JsonParseException parseException) {
        }
       return this;
    }

    public ErrorMessageParser(Context context) { this.context=context;  }
}
