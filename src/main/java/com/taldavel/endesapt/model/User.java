/*
 * An empty model type that declares no fields or methods.
 */
package com.taldavel.endesapt.model;

public class User {
}
