/*
 * Holds a flat set of string fields read from JSON through Gson, each bound to an upper-case key
 * by SerializedName, and turns them back into a key-value map with toMap. Every field is a String,
 * so values such as AMOUNT or TIMESTAMP are kept exactly as received and never parsed. Being
 * Serializable, an instance can be written with Java serialization.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class ConsumerResponse implements Serializable {

    /**
     * JSON names must match these keys exactly, case included; a key that is absent leaves its
     * field null.
     */
    @SerializedName("MERCHANT_ID")
    protected String merchantId;
    @SerializedName("ACCOUNT")
    protected String account;
    @SerializedName("ORDER_ID")
    protected String orderId;
    @SerializedName("AMOUNT")
    protected String amount;
    @SerializedName("CURRENCY")
    protected String currency;
    @SerializedName("AUTHCODE")
    protected String authcode;
    @SerializedName("TIMESTAMP")
    protected String timestamp;
    @SerializedName("SHA1HASH")
    protected String sha1hash;
    @SerializedName("RESULT")
    protected String result;
    @SerializedName("MESSAGE")
    protected String message;
    @SerializedName("CVNRESULT")
    protected String cvnResult;
    @SerializedName("PASREF")
    protected String pasRef;
    @SerializedName("BATCHID")
    protected String batchId;
    @SerializedName("ECI")
    protected String eci;
    @SerializedName("CAVV")
    protected String cavv;
    @SerializedName("XID")
    protected String xid;
    @SerializedName("COMMENT1")
    protected String comment1;
    @SerializedName("COMMENT2")
    protected String comment2;
    @SerializedName("TSS")
    protected String tss;
    @SerializedName("AVSADDRESSRESULT")
    protected String avsAddressResult;
    @SerializedName("AVSPOSTCODERESULT")
    protected String avsPostcodeResult;

    /**
     * pas_uuid is the only lower-case key, and Gson matches it exactly as written.
     */
    @SerializedName("pas_uuid")
    protected String pas_uuid;
    @SerializedName("CARD_STORAGE_ENABLE")
    protected String card_storage_enable;
    @SerializedName("VALIDATE_CARD_ONLY")
    protected String validate_card_only;
    @SerializedName("CARD_PAYMENT_BUTTON")
    protected String card_payment_button;
    @SerializedName("DCC_ENABLE")
    protected String dcc_enable;
    @SerializedName("HPP_LANG")
    protected String hpp_lang;
    @SerializedName("AUTO_SETTLE_FLAG")
    protected String auto_settle_flag;
    /**
     * Bound to the key RETURN_TSS, and toMap writes it back under that same key.
     */
    @SerializedName("RETURN_TSS")
    protected String return_tts;

    @SerializedName("SHIPPING_CODE")
    protected String shipping_code;
    @SerializedName("SHIPPING_CO")
    protected String shipping_co;
    @SerializedName("BILLING_CODE")
    protected String billing_code;
    @SerializedName("BILLING_CO")
    protected String billing_co;
    @SerializedName("CUST_NUM")
    protected String cust_num;
    @SerializedName("VAR_REF")
    protected String var_ref;
    @SerializedName("PROD_ID")
    protected String prod_id;
    @SerializedName("OFFER_SAVE_CARD")
    protected String offer_save_card;
    @SerializedName("PAYER_REF")
    protected String payer_ref;
    @SerializedName("PMT_REF")
    protected String pmt_ref;
    @SerializedName("PAYER_EXIST")
    protected String payer_exists;

    /**
     * Builds a new map on each call, using the same keys as the SerializedName annotations, so a
     * parsed response turns back into name-value pairs. Fields missing from the JSON are still put
     * in with null values, which HashMap accepts. The map therefore always has 40 entries, one per
     * field.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();

        params.put("MERCHANT_ID", merchantId);
        params.put("ACCOUNT", account);
        params.put("ORDER_ID", orderId);
        params.put("AMOUNT", amount);
        params.put("CURRENCY", currency);
        params.put("AUTHCODE", authcode);
        params.put("TIMESTAMP", timestamp);
        params.put("SHA1HASH", sha1hash);
        params.put("RESULT", result);
        params.put("MESSAGE", message);
        params.put("CVNRESULT", cvnResult);
        params.put("PASREF", pasRef);
        params.put("BATCHID", batchId);
        params.put("ECI", eci);
        params.put("CAVV", cavv);
        params.put("XID", xid);

        params.put("COMMENT1", comment1);
        params.put("COMMENT2", comment2);
        params.put("TSS", tss);
        params.put("AVSADDRESSRESULT", avsAddressResult);
        params.put("AVSPOSTCODERESULT", avsPostcodeResult);
        // These keys keep the exact case used in the annotations, including the lower-case
        // pas_uuid.
        params.put("pas_uuid", pas_uuid);
        params.put("CARD_STORAGE_ENABLE", card_storage_enable);
        params.put("VALIDATE_CARD_ONLY", validate_card_only);

        params.put("CARD_PAYMENT_BUTTON", card_payment_button);
        params.put("DCC_ENABLE", dcc_enable);
        params.put("HPP_LANG", hpp_lang);
        params.put("AUTO_SETTLE_FLAG", auto_settle_flag);
        params.put("RETURN_TSS", return_tts);

        params.put("SHIPPING_CODE", shipping_code);
        params.put("SHIPPING_CO", shipping_co);
        params.put("BILLING_CODE", billing_code);
        params.put("BILLING_CO", billing_co);
        params.put("CUST_NUM", cust_num);
        params.put("VAR_REF", var_ref);
        params.put("PROD_ID", prod_id);
        params.put("OFFER_SAVE_CARD", offer_save_card);
        params.put("PAYER_REF", payer_ref);
        params.put("PMT_REF", pmt_ref);
        params.put("PAYER_EXIST", payer_exists);

        return params;
    }
}
