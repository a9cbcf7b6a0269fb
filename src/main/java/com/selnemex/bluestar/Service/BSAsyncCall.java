/*
 * Calls one SOAP web-service method in the background and hands the parsed reply to a callback.
 * The constructor fixes the method name and its SOAP action. onPreExecute may show a progress
 * dialog. doInBackground sends the request map and returns the reply text, or an empty string on
 * any failure. onPostExecute reads the text as JSON into a ResponseModel for the callback, or
 * shows a timeout toast when the text is empty. The dialog is closed at the end of onPostExecute.
 */
package com.selnemex.bluestar.Service;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selnemex.bluestar.Global.Custom.BSProgressDialog;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.google.gson.Gson;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * BlueStar Service Call
 * */
public class BSAsyncCall extends AsyncTask<String, Void, String> {

    private String methodName = "";
    /**
     * The endpoint can be overridden with the bluestar.serviceUrl system property; otherwise the
     * fallback is used.
     */
    private String URL = System.getProperty("bluestar.serviceUrl", "http://service.example/WebService.asmx");
    private String soapAction = "";
    private String nameSpace = "http://stock.example/";

    private Map<String, String> mapRequestParameter;

    private String response = "";
    private SoapPrimitive resultRequestSOAP;

    private InterfaceBS.OnPostExecute onPostExecute;

    private boolean isProgressDialogVisible;

    private BSProgressDialog progressDialog;

    private Activity activity;

    public BSAsyncCall(Activity activity, String methodName, Map<String, String> mapRequestParameter,
                       boolean isProgressDialogVisible, InterfaceBS.OnPostExecute onPostExecute) {
        this.activity = activity;
        this.methodName = methodName;
        this.mapRequestParameter = mapRequestParameter;
        this.isProgressDialogVisible = isProgressDialogVisible;
        this.onPostExecute = onPostExecute;
        this.soapAction = nameSpace + methodName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isProgressDialogVisible) {
            // The dialog is created on the UI thread here and dismissed in onPostExecute.
            progressDialog = new BSProgressDialog(activity);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        SoapObject soapObject = new SoapObject(nameSpace, methodName);

        // Each entry becomes one string property; an empty map sends the method with no
        // parameters.
        if (mapRequestParameter.size() != 0) {
            for (Map.Entry<String, String> entry : mapRequestParameter.entrySet()) {
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }

        Log.e(" Request " + methodName, soapObject.toString());

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the request in the form that .NET ASMX services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            // Sets a 90000 ms timeout, which is 90 seconds.
            HttpTransportSE transportSE = new HttpTransportSE(URL, 90000);
            transportSE.call(soapAction, envelope);
            // The reply must be a primitive; any other response type throws, and the catch turns
            // that into an empty response.
            resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
            response = resultRequestSOAP.toString();

            Log.e(" Response " + methodName, response);

        } catch (Exception e) {
            // An empty string is the failure signal that onPostExecute turns into the timeout
            // toast.
            response = "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Reads the field, which holds the same value as result.
        if (response.isEmpty()) {
            logoutApp();
        } else {
            try {
                // A JSON parse error is only printed: neither the callback nor the toast runs.
                ResponseModel responseModel = new Gson().fromJson(response, ResponseModel.class);
                if (responseModel != null) {
                    onPostExecute.onPostExecute(responseModel);
                } else {
                    logoutApp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every path, after the callback, so the dialog stays up while the callback runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void logoutApp() {
        // Only shows the serverTimeOut message; nothing else is changed here.
        Toast.makeText(activity, activity.getResources().getString(R.string.serverTimeOut), Toast.LENGTH_SHORT).show();
    }
}
