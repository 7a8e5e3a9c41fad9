/*
 * Holds the code field from a response body, which Gson fills and nothing in the class changes.
 */
package com.dormetro.alsarawat.webservice;

public class BaseResponse {

    private int code;

    public int getCode() { return code; }
}
