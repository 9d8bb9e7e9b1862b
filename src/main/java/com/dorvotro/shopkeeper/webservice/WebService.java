/*
 * Sends JSON requests through Volley and reports each reply to a WebServiceResult. postDataVolley
 * builds a request with an optional auth header and adds it to one shared queue. On reply it
 * unwraps the ServiceResponseModel envelope: a code of 200 goes to notifySuccess with the data as
 * JSON text, while any other code, and any network error, goes to notifyError.
 */
package com.dorvotro.shopkeeper.webservice;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.dorvotro.shopkeeper.interfaces.WebServiceResult;
import com.dorvotro.shopkeeper.response.ServiceResponseModel;
import com.dorvotro.shopkeeper.utility.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebService {
   /**
    * When null, replies are still received but are not reported.
    */
   WebServiceResult mResultCallback =null;
   Context mContext;
   private String TAG="LoginActivity";
   // One queue, and one set of dispatcher threads, for every call in the process.
   private static RequestQueue queue;

   public WebService(WebServiceResult resultCallback,Context context)
   {
      mResultCallback=resultCallback;
      mContext=context;
   }

   public void postDataVolley(final int requestContext,String url,JSONObject params,boolean needAuthToken){
      try
      { Log.d(TAG, "LolT : ");
         // Built once from the application context, so the static queue keeps no activity alive.
         if (queue == null)
            queue = Volley.newRequestQueue(mContext.getApplicationContext());
         Log.d(TAG, "LolP : ");
         // This Volley constructor sends a POST when params is non-null and a GET when it is null.
         JsonObjectRequest jsonObj = new JsonObjectRequest(url,params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

               if(mResultCallback!=null)
               {
                  Gson gson = new GsonBuilder().create();

                  ServiceResponseModel serviceResponseModel = gson.fromJson(response.toString(), ServiceResponseModel.class);

                  Log.d(TAG, "Lol : " + serviceResponseModel.getResponseMessage());
                  Log.d(TAG, "Lol : " + serviceResponseModel.getCodeStatus());

                  // The response code passed on is always 1, whatever codeStatus was; callers tell
                  // replies apart by requestContext.
                  if(serviceResponseModel.getCodeStatus() == 200){
                     // Gson reads an untyped JSON object as a LinkedTreeMap, so it is turned back
                     // into JSON text for the callback.
                     if(serviceResponseModel.getResponseData() instanceof LinkedTreeMap){
                        JsonObject object =gson.toJsonTree(serviceResponseModel.getResponseData()).getAsJsonObject();
                        mResultCallback.notifySuccess(requestContext, 1,object.toString());
                     }
                     else{
                     // A reply without data gives the JSON text "null".
                     mResultCallback.notifySuccess(requestContext,1,String.valueOf(serviceResponseModel.getResponseData()));}
                  }
                  else{
                     mResultCallback.notifyError(1,serviceResponseModel.getResponseMessage());
                  }

               }
            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               if(mResultCallback!=null)
               {
                  mResultCallback.notifyError(1,error.toString());
               }

            }
         }) {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
               // Without the flag the default headers are sent, which for Volley's base request
               // are empty.
               if(needAuthToken) {
                  HashMap<String, String> headers = new HashMap<>();
                  headers.put("Authentication-Token", Constants.authToken);
                  return headers;
               }
               return super.getHeaders();
            }
         };


         queue.add(jsonObj);
         // A 15000 ms timeout and one retry; with a multiplier of 1.0 the retry's timeout grows by
         // its own size to 30000 ms.
         jsonObj.setRetryPolicy(new DefaultRetryPolicy(
                 15000, 1, 1.0f));

      }
      catch (Exception ex){}
   }
}
