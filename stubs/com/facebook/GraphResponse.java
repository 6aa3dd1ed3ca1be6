// A stand-in for the Facebook SDK's GraphResponse, the type GraphRequest's callback takes: plain;
// the app calls none of its members.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
