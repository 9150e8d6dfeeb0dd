/*
 * Handles the password recovery request started by EndesaServices.doRecoverPass. Success hides any
 * progress dialog, opens RecuperationDone and finishes the current activity. Failure opens
 * NoConnection for a lost connection, shows the not-registered dialog for HTTP 400, and otherwise
 * opens GenericError with an empty message. showRecoverResult builds that dialog, and
 * getJsonRecoverPass builds an email body.
 */
package com.taldavel.endesapt.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldavel.endesapt.common.Util;
import com.taldavel.endesapt.controller.RecuperationDone;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.controller.error.NoConnection;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoverPassCallback {

	public Activity activity;

	public RecoverPassCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * isOk picks the message and also decides whether closing the dialog finishes the activity.
	 */
	public final void showRecoverResult(boolean isOk) {
		String message;
		if (isOk) {
			message = "Enviámos para o seu email um link de ativação para que possa alterar a sua palavra-chave. " +
					"Verifique o seu email de modo a continuar.";
		} else {
			message = "Este e-mail não se encontra registado. " +
					"Por favor, utilizar o e-mail indicado no momento da contratação com a Voltaria.";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("My Voltaria");
		builder.setMessage(message);
		builder.setNegativeButton("Cerrar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// On success the activity finishes once the dialog is dismissed, so the
						// user leaves this screen.
						if (isOk) {
							activity.finish();
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public JSONObject getJsonRecoverPass(String mEmail) {
		JSONObject resultJson = null;
		try {
			JSONObject json = new JSONObject();
			// A null email is written as JSON null rather than omitted, and companyId is fixed at
			// 1.
			json.put("email", mEmail == null ? JSONObject.NULL : mEmail);
			json.put("companyId", 1);
			resultJson = json;
		} catch(JSONException e) { }

		return resultJson;
	}

	public Response.Listener<String> recoverResponseSuccess() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if (Util.isProgressShowing()) {
						// Dialog errors are swallowed so navigation still happens.
						Util.hideProgressDialog();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				Intent userBtnView = new Intent(activity, RecuperationDone.class);
				activity.startActivity(userBtnView);
				// Finishing after starting RecuperationDone keeps this screen off the back stack.
				activity.finish();
			}
		};
	}

	public Response.ErrorListener recoverResponseError() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				try {
					if (Util.isProgressShowing()) {
						Util.hideProgressDialog();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}

				// Unlike LoginCallback, a lost connection here opens NoConnection rather than
				// GenericError.
				if (error instanceof NoConnectionError) {
					Intent errorMsgView = new Intent(activity, NoConnection.class);
					activity.startActivity(errorMsgView);

				} else if(error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
					// A 400 reply is treated as an unregistered email and shown in a dialog
					// without leaving the screen.
					showRecoverResult(false);
				} else {
					Intent errorMsgView = new Intent(activity, GenericError.class);
					errorMsgView.putExtra("errorMessage", "");
					activity.startActivity(errorMsgView);
				}
			}
		};
	}
}
