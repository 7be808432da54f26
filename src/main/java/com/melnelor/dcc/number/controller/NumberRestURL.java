/*
 * Holds the base REST path constant for version 1 of the number endpoints.
 */
package com.melnelor.dcc.number.controller;

public class NumberRestURL {
    public static final String V1="/dcc/number/v1";
}
