/*
 * Error report for a failed HTTP exchange, filled in through chained setters. String fields start
 * as "" and statusCode as 0, so fields never set read as empty rather than null, e.g. a model with
 * only statusCode(500) still has errorMessage equal to "".
 */
package net.renroria.mobile.android.ztrack.model;

public class HttpErrorModel {
    public String errorCategory = "";
    public String errorMessage = "";
    public String appToken = "";
    public String appId = "";
    public String messageBody = "";
    public String zId = "";
    public int statusCode = 0;

    public HttpErrorModel errorCategory(String errorCategory) {
        this.errorCategory = errorCategory;
        return this;
    }

    public HttpErrorModel errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public HttpErrorModel appToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public HttpErrorModel appId(String appId) {
        this.appId = appId;
        return this;
    }

    public HttpErrorModel messageBody(String messageBody) {
        this.messageBody = messageBody;
        return this;
    }

    public HttpErrorModel zId(String zId) {
        this.zId = zId;
        return this;
    }

    public HttpErrorModel statusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }
}
