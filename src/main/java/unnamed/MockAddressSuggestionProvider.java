/*
 * Serves a fixed set of address suggestions in place of a live lookup, implementing
 * AddressSuggestionProvider. Each call picks one of two JSON bodies held in the source, parses it
 * into a tree with Gson's JsonParser, reads the isSuccess flag, and then either maps each list
 * item to AddressSuggestion with Gson or pulls the two error strings out of errorInfo. The result
 * goes back through the ListCallback passed in. Only the input string affects the outcome, and
 * nothing is carried over from one call to the next.
 */
package unnamed;

import au.com.brasazo.models.AddressSuggestion;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.inject.Singleton;

import java.util.ArrayList;

/**
 * Provide address suggestions
 */

@Singleton
public class MockAddressSuggestionProvider implements AddressSuggestionProvider {
    /**
     * Builds one of two fixed JSON bodies from the input, parses it and reports through the
     * callback on the calling thread before this method returns. Nothing is deferred, so a
     * callback that calls back into this provider runs nested inside the first call. Every value
     * here is a local and the class holds no fields, so the one instance per injector given by the
     * Singleton scope can serve overlapping calls without them sharing a list. There are three
     * outcomes. A success body calls onResponse with the mapped list, which may be empty. A
     * failure body whose errorInfo holds both errorId and errorDescription calls onError. Anything
     * else returns with neither callback called, so a caller cannot count on exactly one callback
     * per call. For example, "111 BOURK" gives onResponse with 30 suggestions, and "111 BOURKE"
     * gives onError with 0 and the two errorInfo entries. The method is final, so a subclass
     * cannot supply other data by overriding it.
     */
    @Override
    public final void fetchAddressSuggestions(Object invocationContext,
                                              String input,
                                              ListCallback<AddressSuggestion> callback) {
        // Canned suggestions for one fixed query; any other input yields an error response
        String body;
        // The match is exact and case-sensitive, so "111 bourk", "111 BOURKE", " 111 BOURK" and
        // the empty string all get the error body. Because equals is called on input rather than
        // on the literal, a null input throws NullPointerException here, before any callback is
        // reached.
        if (input.equals("111 BOURK")) {
            // The fragments are joined with no separator, so every quote, colon and comma at the
            // end of a fragment belongs to the JSON and must stay. The extra spaces inside some
            // fragments fall between tokens and do not change the parsed result. Entries are
            // separated by commas, and the last one, just before the closing bracket, has none.
            // JSON allows no trailing comma, so adding or removing an entry at the end means
            // moving that comma. The list holds 30 entries and reaches the callback in this order,
            // DUBBO first and MASCOT last. Nothing here filters the entries against input, so
            // BURKE spellings and "1-11 BURKE ST" are returned along with BOURKE, and anything
            // added is returned whole. Every entry carries "match": true. Postcodes are quoted
            // strings, so "0870" keeps its leading zero in the body text. The errorId of 0 in this
            // body is never read, because errorInfo is only looked at when isSuccess is false.
            body = "{" +
                    "    \"isSuccess\": true," +
                    "    \"errorInfo\": {" +
                    "        \"errorId\": 0," +
                    "        \"errorDescription\": \"No Error\"" +
                    "    }," +
                    "    \"addressResponseList\": [" +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\","
                    +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"DUBBO\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2830\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE RD\"," +
                    "                \"city\": \"CLAYTON SOUTH\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3169\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"MOUNT AUSTIN\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2650\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"MELBOURNE\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3000\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"WOOLLOOMOOLOO\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2011\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE RD\"," +
                    "                \"city\": \"UMINA BEACH\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2257\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"GLEN INNES\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2370\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"PICCADILLY\"," +
                    "                \"state\": \"WA\"," +
                    "                \"stateId\": \"59\"," +
                    "                \"zip\": \"6430\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\",  " +
                    "              \"city\": \"LEEDERVILLE\"," +
                    "                \"state\": \"WA\"," +
                    "                \"stateId\": \"59\"," +
                    "                \"zip\": \"6007\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\",    " +
                    "            \"city\": \"CARRINGTON\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2294\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"MAITLAND\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2320\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE DEVELOPMENTAL RD\",    " +
                    "            \"city\": \"NORMANTON\"," +
                    "                \"state\": \"QLD\"," +
                    "                \"stateId\": \"55\"," +
                    "                \"zip\": \"4890\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE RD\"," +
                    "                \"city\": \"NATHALIA\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3638\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE AND WILLS TRACK\"," +
                    "                \"city\": \"LANCEFIELD\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3435\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE ST\"," +
                    "                \"city\": \"WARRAGUL\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3820\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE RD\"," +
                    "                \"city\": \"DONNYBROOK\"," +
                    "                \"state\": \"QLD\"," +
                    "                \"stateId\": \"55\"," +
                    "                \"zip\": \"4510\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE ST\"," +
                    "                \"city\": \"AYR\"," +
                    "                \"state\": \"QLD\"," +
                    "                \"stateId\": \"55\"," +
                    "                \"zip\": \"4807\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE RD\",    " +
                    "            \"city\": \"ARARAT\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3377\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE ST\"," +
                    "                \"city\": \"WANGARATTA\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3677\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE RD\"," +
                    "                \"city\": \"DAPTO\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2530\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE RD\"," +
                    "                \"city\": \"FERNTREE GULLY\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3156\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE ST\"," +
                    "                \"city\": \"MARYBOROUGH\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3465\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE ST\",  " +
                    "              \"city\": \"BROKEN HILL\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2880\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BURKE ST\"," +
                    "                \"city\": \"EAST SIDE\"," +
                    "                \"state\": \"NT\"," +
                    "                \"stateId\": \"54\"," +
                    "                \"zip\": \"0870\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"1-11 BURKE ST\",    " +
                    "            \"city\": \"LYNDHURST\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2797\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"NORTH WOLLONGONG\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2500\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE RD\"," +
                    "                \"city\": \"ALEXANDRIA\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2015\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\"," +
                    "                \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\"," +
                    "                \"city\": \"KYNETON\"," +
                    "                \"state\": \"VIC\"," +
                    "                \"stateId\": \"58\"," +
                    "                \"zip\": \"3444\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\",    " +
                    "            \"city\": \"RICHMOND\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2753\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }," +
                    "        {" +
                    "            \"userAddress\": {" +
                    "                \"message\": \"\"," +
                    "                \"country\": \"AUSTRALIA\"," +
                    "                \"countryid\": \"3\"," +
                    "                \"addressLine2\": \"\"," +
                    "                \"addressLine3\": \"\"," +
                    "                \"mailBoxId\": null," +
                    "                \"nickName\": null," +
                    "                \"zip4\": null," +
                    "                \"locationID\": null," +
                    "                \"addressValidity\": \"Valid Address\",  " +
                    "              \"spectrumRetunValues\": null," +
                    "                \"addressId\": null," +
                    "                \"isDuplicate\": null," +
                    "                \"isPrimaryAddress\": null," +
                    "                \"mailBoxStatus\": null," +
                    "                \"addressLine1\": \"111 BOURKE ST\",    " +
                    "            \"city\": \"MASCOT\"," +
                    "                \"state\": \"NSW\"," +
                    "                \"stateId\": \"53\"," +
                    "                \"zip\": \"2020\"" +
                    "            }," +
                    "            \"match\": true" +
                    "        }" +
                    "    ]" +
                    "}";
        } else {
            // Every input except the one exact query lands here. This body has no
            // addressResponseList, so it can only reach the error branch. Its errorId is a string,
            // unlike the number 0 in the success body. Both errorId and errorDescription must stay
            // present, because onError is only called when errorInfo holds both. If either is
            // removed, the call ends with no callback at all.
            body = "{" +
                    "    \"isSuccess\": false," +
                    "    \"errorInfo\": {" +
                    "        \"errorId\": \"ADDRESS_06\"," +
                    "        \"errorDescription\": \"No valid street addresses found\"" +
                    "    }" +
                    "}";
        }
        new JsonParser();
        // parseString reads the whole body into a tree of JsonElement values in one step. Both
        // bodies are literals, so the outcome only changes when the source text changes. If an
        // edit makes a body invalid JSON, Gson throws a JsonParseException here, the exception
        // reaches the caller, and no callback runs. A body that is just the JSON literal null
        // gives a JsonNull instance rather than a Java null, so it passes the null check below but
        // fails the JsonObject test.
        JsonElement root = JsonParser.parseString(body);
        // One mapper is made per call and reused for every list item below.
        Gson mapper = new Gson();
        // Starts empty on every call. On success with no usable list, this empty list is still
        // what onResponse receives.
        ArrayList<AddressSuggestion> responses = new ArrayList<AddressSuggestion>();
        // Every later step depends on root. If it is null, the method returns without calling
        // either callback and responses is dropped.
        if (root != null) {
            // The instanceof test comes before getAsJsonObject(), so it is only reached for a root that is a
            // JsonObject. A root of any other kind also ends the method with no callback.
            if (root instanceof JsonObject) {
                // This is a cast to the type the instanceof test has just confirmed, so it cannot
                // fail here. All the key lookups below go through this object. has() only checks
                // that a key is present, so a key whose value is JSON null still passes it. For
                // "isSuccess": null, getAsBoolean on the JsonNull then throws
                // UnsupportedOperationException, and the call ends with that exception instead of
                // a callback.
                JsonObject jsonObject = root.getAsJsonObject();
                // A missing isSuccess key counts as failure. The && stops before get("isSuccess") is
                // called, so a body that has errorInfo but no isSuccess still reaches onError.
                boolean success = jsonObject.has("isSuccess") && jsonObject.get("isSuccess").getAsBoolean();
                // getAsBoolean takes a JSON true or false as it is. For any other primitive it
                // parses the primitive's text, case-insensitively. So "isSuccess": "true" counts
                // as success, while "isSuccess": 1 gives "1", which parses as false and takes the
                // error path. With the two canned bodies, only "111 BOURK" reaches this branch as
                // true.
                if (success) {
                    // Without an addressResponseList key, onResponse still fires with the empty
                    // list. Success with no suggestions is therefore reported the same way as
                    // success with an empty array.
                    if (jsonObject.has("addressResponseList")) {
                        // When the key is present with a JSON null value, this returns a JsonNull.
                        // That fails the JsonArray test below, so the caller gets the empty list,
                        // not an error.
                        JsonElement responseList = jsonObject.get("addressResponseList");
                        // A list value that is not a JsonArray is skipped rather than treated as an
                        // error, and the caller again receives the empty list.
                        if (responseList instanceof JsonArray) {
                            // This cast cannot fail after the instanceof test. In the canned
                            // success body the array holds 30 objects, and the loop below visits
                            // them in array order.
                            JsonArray responseItems = responseList.getAsJsonArray();
                            // If getAsJsonArray() yields null, no items are added and onResponse receives
                            // the empty list.
                            if (responseItems != null) {
                                // Parse each object
                                for (JsonElement responseItem : responseItems) {
                                    // Each item is mapped to AddressSuggestion on its own, with
                                    // the shared mapper. No key is checked here first, so the keys
                                    // of the canned entries, userAddress and match, are all the
                                    // mapping gets to see.
                                    AddressSuggestion address = mapper.fromJson(responseItem, AddressSuggestion.class);
                                    // Items are appended in body order, and onResponse receives
                                    // them in that order. Entries with the same street line are
                                    // kept apart, so "111 BOURKE ST" appears once each under
                                    // DUBBO, MELBOURNE and the other towns.
                                    responses.add(address);
                                }
                            }
                        }
                    }
                    // Pass back to the callback
                    callback.onResponse(responses);
                } else {
                    // Parse the error info
                    if (jsonObject.has("errorInfo")) {
                        // errorInfo is read only on this path. If the key is missing, the method
                        // ends without any callback.
                        JsonElement errorInfoElement = jsonObject.get("errorInfo");
                        // An errorInfo that is not a JsonObject also ends the method without a callback.
                        if (errorInfoElement instanceof JsonObject) {
                            // This cast cannot fail after the instanceof test. getAsString turns a
                            // numeric errorId into its decimal text, so the 0 of the success body
                            // would read as "0" if this path ever saw it. Both keys may still hold
                            // JSON null, since has() accepts them. In that case getAsString throws
                            // UnsupportedOperationException before onError is called, and the
                            // exception reaches the caller. A JSON object value does the same. The
                            // canned error body holds two plain strings, so neither case comes up
                            // with it.
                            JsonObject errorInfo = errorInfoElement.getAsJsonObject();
                            // Both keys are required. With only one of them present, no callback
                            // fires and the failure goes unreported.
                            if (errorInfo.has("errorId") && errorInfo.has("errorDescription")) {
                                // The first argument is always 0, whatever the body holds. The
                                // canned error supplies "ADDRESS_06" and "No valid street
                                // addresses found" as the entries read for the other two.
                                callback.onError(0, errorInfo.get("errorId").getAsString(), errorInfo.get("errorDescription").getAsString());
                            }
                        }
                    }
                }
            }
        }
    }
}
