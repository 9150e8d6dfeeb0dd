/*
 * Gson fills this from the JSON text in the login response's token field.
 */
package com.taldavel.endesapt.model;

public class Token {

    public String token;
    public long expirationDate;

    public String authHeaderName;
}
