/*
 * Bundle keys for up to three phones and three emails, each with a matching type key. Index 0 is
 * the primary; ContactFragment uses it along with the second phone key.
 */
package com.oblevex.qrcodeproducer.support;

public final class ContactKeys {


  public static final String[] phoneKeys = {
      "phone", "secondary_phone", "tertiary_phone",
  };
  public static final String[] phoneTypeKeys = {
      "phone_type", "secondary_phone_type", "tertiary_phone_type",
  };

  public static final String[] emailKeys = {
      "email", "secondary_email", "tertiary_email",
  };
  public static final String[] emailTypeKeys = {
      "email_type", "secondary_email_type", "tertiary_email_type",
  };
}
