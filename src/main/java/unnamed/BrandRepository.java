/*
 * Holds brands, brand products, connections and question sets read once from classpath JSON
 * resources in a static initialiser, and answers BrandApi calls from them. Every fetch first asks
 * the optional next BrandApi; methods that return early give back a non-null result from it and
 * skip the local data, otherwise the local tables answer through the callback. All tables are
 * static, so every instance shares them, and disconnectConnection changes connection status in
 * place for all later reads. Product lists and connections are filed under fixed brand ids,
 * questions under one fixed product id.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnection;
import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.models.VerificationQuestions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class BrandRepository implements BrandApi {
    /**
     * Brands from the available file followed by those from the connected file, in resource order;
     * a brand listed in both files appears twice.
     */
    public static final ArrayList<BrandInfo> allBrands = new ArrayList<BrandInfo>();
    public static final ArrayList<BrandInfo> connectedBrands = new ArrayList<BrandInfo>();
    /**
     * Brand id to BrandInfo across both brand files; for an id in both, the connected-file entry
     * wins because it is put later.
     */
    public static final Hashtable<String, BrandInfo> brandsById = new Hashtable<String, BrandInfo>();
    /**
     * Brand id to its product list, written only by loadServices; fetchBrandServices hands these
     * lists to callers as they are, not as copies.
     */
    public static final Hashtable<String, List<BrandService>> brandServices = new Hashtable<>();
    private static final Hashtable<String, List<BrandServiceConnection>> connectionsByBrand = new Hashtable<>();
    /**
     * Product id to its verification set; only one fixed product id is ever filled.
     */
    private static final Hashtable<String, VerificationQuestions> verificationQuestions = new Hashtable<>();
    private static final Hashtable<String, List<BrandServiceQuestion>> disconnectQuestions = new Hashtable<>();

    static {
        // Each string starts empty so that a resource that is not read leaves its section with
        // nothing to parse.
        String jsonString = "";
        String connectedJsonString = "";
        String waterJsonString = "";
        String postalJsonString = "";
        String facadeJsonString = "";
        String outofchannelJsonString = "";
        String outofchannelJsonStringConnections = "";
        String jsonStringConnections = "";
        String jsonStringVerificationQuestions = "";
        String jsonStringDisconnectQuestions = "";
        String velocityJsonString = "";
        String velocityJsonStringConnections = "";
        String waterJsonStringConnections = "";


        Gson mapper = new Gson();

        // All reads share one try block: the first failing read stops the rest, so earlier strings
        // keep their text and every later one stays empty. For example, if the fifth read fails,
        // the two brand files and the first two product files are loaded and nothing after them
        // is.
        try {
            String brands = ResourceReader.read(BrandRepository.class.getResource("/provider/available-brands.json"), "UTF-8");
            jsonString = brands;

            String connectedBrands = ResourceReader.read(BrandRepository.class.getResource("/provider/connected-brands.json"), "UTF-8");
            connectedJsonString = connectedBrands;

            String waterResourceUrl = ResourceReader.read(BrandRepository.class.getResource("/provider/yarra-valley-brand-products.json"), "UTF-8");
            waterJsonString = waterResourceUrl;

            String postalResourceUrl = ResourceReader.read(BrandRepository.class.getResource("/provider/auspost-brand-products.json"), "UTF-8");
            postalJsonString = postalResourceUrl;

            String facadeRegressionProvResourceUrl = ResourceReader.read(BrandRepository.class.getResource("/provider/10facaderegressionprov-brand-products.json"), "UTF-8");
            facadeJsonString = facadeRegressionProvResourceUrl;

            String outofChannelResouceUrl = ResourceReader.read(BrandRepository.class.getResource("/provider/out-of-channel-brand-products.json"), "UTF-8");
            outofchannelJsonString = outofChannelResouceUrl;

            String waterResourceUrlConnection = ResourceReader.read(BrandRepository.class.getResource("/provider/yarra-valley-connected-services.json"), "UTF-8");
            waterJsonStringConnections = waterResourceUrlConnection;

            String postalResourceUrlConnection = ResourceReader.read(BrandRepository.class.getResource("/provider/auspost-connected-services.json"), "UTF-8");
            jsonStringConnections = postalResourceUrlConnection;

            String outOfChannelResourceUrlConnection = ResourceReader.read(BrandRepository.class.getResource("/provider/out-of-channel-brand-connected-services.json"), "UTF-8");
            outofchannelJsonStringConnections = outOfChannelResourceUrlConnection;

            String verificationQuestionResourceUrl = ResourceReader.read(BrandRepository.class.getResource("/provider/yarra-valley-verification-questions.json"), "UTF-8");
            jsonStringVerificationQuestions = verificationQuestionResourceUrl;

            String disconnectQuestionResourceUrl = ResourceReader.read(BrandRepository.class.getResource("/provider/yarra-vallery-disconnection-questions.json"), "UTF-8");
            jsonStringDisconnectQuestions = disconnectQuestionResourceUrl;

            String velocityResourceUrlProduct  = ResourceReader.read(BrandRepository.class.getResource("/provider/velocity-brand-products.json"), "UTF-8");
            velocityJsonString = velocityResourceUrlProduct;

            String velocityResourceUrlConnection  = ResourceReader.read(BrandRepository.class.getResource("/provider/velocity-connected-services.json"), "UTF-8");
            velocityJsonStringConnections  = velocityResourceUrlConnection;

            
        }
        catch(Exception ex) {
            // resources that fail to load are left empty
        }

        JsonParser parser = new JsonParser();
        // An empty string parses to JsonNull, which fails the JsonObject check, so a resource that
        // was not read yields no brands rather than an error.
        JsonElement json = parser.parse(jsonString);
        if(json != null && json instanceof JsonObject) {
            if(json.getAsJsonObject().has("brands")) {
                JsonElement brandsJson = json.getAsJsonObject().get("brands");
                // brands must be a JSON array; getAsJsonArray throws otherwise, and any exception
                // escaping this static block makes the class fail to initialise.
                JsonArray jsonBrands = brandsJson.getAsJsonArray();
                if(jsonBrands != null) {
                    for(JsonElement brandJson : jsonBrands) {
                        // Each array element is mapped to a BrandInfo by Gson, then indexed by
                        // brandId and appended in array order.
                        BrandInfo brandInfo = mapper.fromJson(brandJson, BrandInfo.class);
                        brandsById.put(brandInfo.brandId, brandInfo);
                        allBrands.add(brandInfo);
                    }
                }
            }
        }

        // Connected Brands
        JsonParser connectedBrandsParser = new JsonParser();
        JsonElement connectedBrandsJson = connectedBrandsParser.parse(connectedJsonString);
        if(connectedBrandsJson != null && connectedBrandsJson instanceof JsonObject) {
            if(connectedBrandsJson.getAsJsonObject().has("brands")) {
                JsonElement brandsJson = connectedBrandsJson.getAsJsonObject().get("brands");
                JsonArray jsonBrands = brandsJson.getAsJsonArray();
                if(jsonBrands != null) {
                    for(JsonElement brandJson : jsonBrands) {
                        BrandInfo brandInfo = mapper.fromJson(brandJson, BrandInfo.class);
                        brandsById.put(brandInfo.brandId, brandInfo);
                        // The same instance goes into connectedBrands and allBrands, so removeAll
                        // in fetchAvailableBrands finds it there and drops it.
                        connectedBrands.add(brandInfo);
                        allBrands.add(brandInfo);
                    }
                }
            }
        }


        // ************************************************************
        //  All Brand Services
        // ************************************************************

        loadServices("E4412ED0-1B4E-4437-A17F-3E5905243D94", postalJsonString);

        // load services for facade regression provider
        loadServices("094B4FD9-6C3F-43A0-AB29-35B7482A795C", facadeJsonString);

        // Product lists are filed under fixed brand ids; a brand id not loaded here gets an empty
        // list from fetchBrandServices.
        loadServices("17BE9B2F-A0BE-4BB8-9E89-49261B637937", velocityJsonString);

        loadServices("E318FD53-9A57-4978-87F6-613B812456A7", waterJsonString);

        // load services for out of channel brand
        loadServices("13E512D5-CAEA-4BE1-8629-A23F83C0CD63", outofchannelJsonString);

        // ************************************************************
        //  Services connections
        // ************************************************************
        
        loadConnections("E4412ED0-1B4E-4437-A17F-3E5905243D94", jsonStringConnections);

        // No connections are loaded for the facade product brand, so fetchConnections gives that
        // brand an empty list.
        loadConnections("17BE9B2F-A0BE-4BB8-9E89-49261B637937", velocityJsonStringConnections);

        loadConnections("E318FD53-9A57-4978-87F6-613B812456A7", waterJsonStringConnections);

        // load connection for out of channel
        loadConnections("13E512D5-CAEA-4BE1-8629-A23F83C0CD63", outofchannelJsonStringConnections);

        // ************************************************************
        //  Verification Questions
        // ************************************************************

        JsonParser verificationQuestionsParser = new JsonParser();
        // tooltipImage is set only when the billtooltip-img key exists; the question list is
        // attached to vq even when it stays empty.
        JsonElement verificationQuestionsJson = verificationQuestionsParser.parse(jsonStringVerificationQuestions);
        ArrayList<BrandServiceQuestion> verificationQuestList = new ArrayList<BrandServiceQuestion>();
        VerificationQuestions vq = new VerificationQuestions();

        if(verificationQuestionsJson != null && verificationQuestionsJson instanceof JsonObject) {

            if(verificationQuestionsJson.getAsJsonObject().has("billtooltip-img")) {
                JsonElement elem = verificationQuestionsJson.getAsJsonObject().get("billtooltip-img");
                String imgPath = elem.getAsString();
                vq.tooltipImage = imgPath;
            }

            if(verificationQuestionsJson.getAsJsonObject().has("verificationQuestions")) {
                JsonElement verificationQuestJson = verificationQuestionsJson.getAsJsonObject().get("verificationQuestions");
                JsonArray jsonVerificationQuest = verificationQuestJson.getAsJsonArray();

                if(jsonVerificationQuest != null) {
                    for(JsonElement verificationJson : jsonVerificationQuest) {
                        BrandServiceQuestion setting = mapper.fromJson(verificationJson, BrandServiceQuestion.class);
                        verificationQuestList.add(setting);
                    }
                }
            }
        }
        vq.questionList = verificationQuestList;
        // Keyed by product id, matching the productId argument of fetchVerificationQuestions; any
        // other product id gives the callback null.
        verificationQuestions.put("3A198A8B-3030-4EAA-ADD3-48C953DE466A", vq);

        // ************************************************************
        //  Disconnect Questions
        // ************************************************************
        JsonParser disconnectQuestionsParser = new JsonParser();
        JsonElement disconnectQuestionsJson = disconnectQuestionsParser.parse(jsonStringDisconnectQuestions);
        List<BrandServiceQuestion> questionList = new ArrayList<BrandServiceQuestion>();

        if(disconnectQuestionsJson != null && disconnectQuestionsJson instanceof JsonObject) {
            if(disconnectQuestionsJson.getAsJsonObject().has("disconnectQuestions")) {
                JsonElement disconnectQuestJson = disconnectQuestionsJson.getAsJsonObject().get("disconnectQuestions");
                JsonArray jsonDisconnectQuest = disconnectQuestJson.getAsJsonArray();

                if(jsonDisconnectQuest != null) {
                    for(JsonElement disconnectJson : jsonDisconnectQuest) {
                        BrandServiceQuestion setting = mapper.fromJson(disconnectJson, BrandServiceQuestion.class);
                        questionList.add(setting);
                    }
                }
            }
        }
        // The list is stored even when empty. fetchDisconnectQuestions therefore gives an empty list
        // for this product and null for any other.
        disconnectQuestions.put("3A198A8B-3030-4EAA-ADD3-48C953DE466A", questionList);
    }

    /**
     * Parses a consumerConnections array into BrandServiceConnection objects and files the list
     * under brandId, replacing any list already stored there. Text without that key, or empty
     * text, stores nothing, which fetchConnections later turns into an empty list.
     */
    private static void loadConnections(String brandId, String jsonValue) {
        Gson mapper = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonValue);

        if(jsonElement != null && jsonElement instanceof JsonObject) {
            if(jsonElement.getAsJsonObject().has("consumerConnections")) {
                JsonElement jsonArray = jsonElement.getAsJsonObject().get("consumerConnections");
                JsonArray jsonBrandsServicesConnections = jsonArray.getAsJsonArray();
                List<BrandServiceConnection> connections = new ArrayList<>();
                if(jsonBrandsServicesConnections != null) {
                    for(JsonElement connectionJson : jsonBrandsServicesConnections) {
                        BrandServiceConnection setting = mapper.fromJson(connectionJson, BrandServiceConnection.class);
                        connections.add(setting);
                    }
                }
                connectionsByBrand.put(brandId, connections);
            }
        }
    }

    /**
     * Same pattern for brandProducts, with two exclusions: JSON null elements, which Gson maps to
     * null, and entries whose brandProductName equals useruploadbrandproduct in any letter case,
     * so UserUploadBrandProduct is dropped too. A later call for the same brandId replaces the
     * earlier list.
     */
    private static void loadServices(String brandId, String jsonValue) {
        Gson mapper = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonValue);

        if(jsonElement != null && jsonElement instanceof JsonObject) {
            if(jsonElement.getAsJsonObject().has("brandProducts")) {
                JsonElement jsonArray = jsonElement.getAsJsonObject().get("brandProducts");
                JsonArray jsonBrandsServices = jsonArray.getAsJsonArray();
                List<BrandService> brandServicesList = new ArrayList<>();
                if(jsonBrandsServices != null) {
                    for(JsonElement brandProductJson : jsonBrandsServices) {
                        BrandService setting = mapper.fromJson(brandProductJson, BrandService.class);
                        if(setting != null && !setting.brandProductName.toLowerCase().equals("useruploadbrandproduct")) {
                            brandServicesList.add(setting);
                        }
                    }
                }
                brandServices.put(brandId, brandServicesList);
            }
        }
    }

    /**
     * Next source in the chain. Each method hands its arguments to it first; methods that return
     * early treat any non-null result as the answer, and only a null result or a missing next
     * reaches the local tables.
     */
    public BrandApi next;

    @Override
    public final Object fetchAllBrands(Object contextContainer, ListCallback<BrandInfo> callback) {
        if(next!=null){
            Object result = next.fetchAllBrands(contextContainer, callback);
            if(result != null) {
                contextContainer = result;
                return contextContainer;
            }
        }
        
        List<BrandInfo> lstResultBrands = new ArrayList<BrandInfo>();

        // Four fixed brand ids are looked up; an id absent from the loaded files puts null into
        // the list, so the callback always gets four elements, some possibly null.
        lstResultBrands.add(brandsById.get("3D1AB00E-6BEB-4A81-8784-83F7EEA0C91A"));
        lstResultBrands.add(brandsById.get("5DE14445-5F06-402B-AFC2-6E76EF9D4893"));
        lstResultBrands.add(brandsById.get("23945B39-7671-4876-89EF-D37A4FCAB566"));

        lstResultBrands.add(brandsById.get("CF938CEF-7F2F-4811-A736-D4278BAE4AC8"));
        callback.onResponse(lstResultBrands);

        return contextContainer;
    }

    // Brands that are not yet connected
    @Override
    public final Object fetchAvailableBrands(Object contextId, int offset, int limit, ListCallback<BrandInfo> callback) {
        if(next != null){
            Object result = next.fetchAvailableBrands(contextId, offset, limit, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // offset and limit reach only next; locally the whole list is returned, namely allBrands
        // with every element equal to one in connectedBrands removed.
        ArrayList<BrandInfo> resultBrands = new ArrayList<>();
        resultBrands.addAll(allBrands);
        resultBrands.removeAll(connectedBrands);
        callback.onResponse(resultBrands);

        return  contextId;
    }
        
    @Override
    public final Object fetchConnectedBrands(Object contextId, int offset, int limit, ListCallback<BrandInfo> callback) {
        if(next != null){
            Object result = next.fetchConnectedBrands(contextId, offset, limit, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        List<BrandInfo> returnBrands = new ArrayList<BrandInfo>();
        // A fresh list is built so a caller cannot change connectedBrands through the list it
        // receives.
        returnBrands.addAll(connectedBrands);
        callback.onResponse(returnBrands);

        return contextId;
    }

    @Override
    public final Object suggestBrand(Object contextContainer, String suggestionText, final ValueCallback<String> callback){
        // Only next can answer a suggestion; without it, or when it returns null, the callback is
        // never called and contextContainer comes back unchanged.
        if(next != null) {
            Object result = next.suggestBrand(contextContainer, suggestionText, callback);
            if(result != null) {
                contextContainer = result;
            }
        }
        return contextContainer;
    }

    @Override
    public final Object fetchBrandInfo(Object contextId, String brandId, final ValueCallback<BrandInfo> callback) {
        if(next != null){
            Object result = next.fetchBrandInfo(contextId, brandId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }
        // An unknown brandId gives the callback null, since Hashtable.get returns null for a
        // missing key.
        callback.onResponse(brandsById.get(brandId));

        return contextId;
    }

    @Override
    public final Object fetchBrandServices(Object contextId, String brandId, ListCallback<BrandService> callback) {
        if(next != null){
            Object result = next.fetchBrandServices(contextId,brandId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // A brand without a stored list gets a new empty list; a stored list is passed itself, so
        // a caller that changes it changes later answers.
        if(brandServices.containsKey(brandId)){
            callback.onResponse(brandServices.get(brandId));
        }else{
            callback.onResponse(new ArrayList<BrandService>());
        }

        return contextId;
    }

    @Override
    public final Object fetchConnections(Object contextId, String brandId, ListCallback<BrandServiceConnection> callback) {
        if(next != null){
            Object result = next.fetchConnections(contextId, brandId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // Same fallback as fetchBrandServices: a brand with no stored connections gets a new empty
        // list.
        if(connectionsByBrand.containsKey(brandId)) {
            callback.onResponse(connectionsByBrand.get(brandId));
        }
        else {
            callback.onResponse(new ArrayList<BrandServiceConnection>());
        }
        return contextId;
    }

    @Override
    public final Object fetchVerificationQuestions(Object contextId, String brandId, String productId, ValueCallback<VerificationQuestions> callback) {
        if(next != null){
            Object result = next.fetchVerificationQuestions(contextId, brandId, productId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }
        // brandId is only passed to next; the local lookup uses productId alone.
        callback.onResponse(verificationQuestions.get(productId));
        return contextId;
    }

    @Override
    public final Object fetchDisconnectQuestions(Object contextId, String brandId, String productId, ListCallback<BrandServiceQuestion> callback) {
        if(next != null){
            Object result = next.fetchDisconnectQuestions(contextId, brandId, productId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }
        new ArrayList<BrandServiceQuestion>();
        // As with verification questions, brandId plays no part in the local lookup.
        callback.onResponse(disconnectQuestions.get(productId));
        return contextId;
    }

    @Override
    public final Object renameConnection(Object contextContainer, String connectionId, String nickName, ValueCallback<String> callback) {
        if(next != null){
            // No local handling: the nickname is not stored anywhere here and only next can call
            // the callback.
            Object result = next.renameConnection(contextContainer, connectionId, nickName, callback);
            if(result != null) {
                contextContainer = result;
            }
        }

        return contextContainer;
    }

    @Override
    public final Object connectBrandService(Object contextContainer, String brandId, String brandProductId, ArrayList<BrandServiceQuestion> lstQuestion, String nickName, boolean isNewBrand, boolean isOutOfChannel, ValueCallback<BrandServiceConnectionResponse> callback) {
        if (next != null) {
            // Connecting is left entirely to next; no local table gains a connection and the
            // callback is not called here.
            Object result = next.connectBrandService(contextContainer, brandId, brandProductId, lstQuestion, nickName, isNewBrand, isOutOfChannel, callback);
            if(result != null) {
                contextContainer = result;
            }
        }

        return contextContainer;
    }

    @Override
    public final Object disconnectConnection(Object contextContainer, String brandConnectionId, ArrayList<BrandServiceQuestion> answers, ValueCallback<String> callback){

        if (next != null) {
            Object result = next.disconnectConnection(contextContainer, brandConnectionId, answers, callback);
            if(result != null) {
                contextContainer = result;
                return contextContainer;
            }
        }

        // Walks every brand's connection groups and each group's connections; each match is marked
        // removed in place and the callback gets OK once per match, so two matches mean two calls.
        // No match means the callback is never called. The change lives in the shared static
        // objects, so later fetchConnections calls show the removed status.
        Iterator it = connectionsByBrand.values().iterator();

        while(it.hasNext()){
            List<BrandServiceConnection> tmpConnection = (List<BrandServiceConnection>)it.next();

            // loop connection -> connection
            Iterator itConnection = tmpConnection.iterator();
            while(itConnection.hasNext()){

                BrandServiceConnection aConnection = (BrandServiceConnection)itConnection.next();
                List<BrandServiceConnection.Connection> aProdConnection = aConnection.connections;
                Iterator itProdConnection = aProdConnection.iterator();

                while(itProdConnection.hasNext()){
                    BrandServiceConnection.Connection tConnection = (BrandServiceConnection.Connection)itProdConnection.next();
                    if(tConnection.connectionId.equals(brandConnectionId)){
                        tConnection.currentStatus = "removed";
                        callback.onResponse("OK");
                    }
                }
            }
        }

        return contextContainer;
    }

    @Override
    public final Object fetchTermsUrl(Object contextContainer, String brandId, String brandProductId, ValueCallback<String> callback){
        if(next != null){
            // No terms URL is held locally; only next can call the callback.
            Object result = next.fetchTermsUrl(contextContainer, brandId, brandProductId, callback);
            if(result != null) {
                contextContainer = result;
            }
        }
        return contextContainer;
    }

    @Override
    public final Object fetchBrandService(Object contextId, String brandId, String brandProductId, ValueCallback<BrandService> callback) {
        if(next != null) {
            Object result = next.fetchBrandService(contextId, brandId, brandProductId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // Delegates to fetchBrandServices with a matcher, so next is asked again, this time for
        // the product list, and the matcher picks the product ignoring case or reports 404. The
        // return value of that call is dropped; contextId comes back unchanged.
        fetchBrandServices(contextId, brandId, new BrandProductMatcher(this, brandProductId, callback));

        return contextId;

    }
}
