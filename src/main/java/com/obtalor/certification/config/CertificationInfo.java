/*
 * One shared mutable record. LoginResult in CertifiactionModule sets username and userage on every
 * login result.
 */
package com.obtalor.certification.config;

/**
 * The current user, as certification last answered.
 */
public class CertificationInfo {

    public static final CertificationInfo Instance = new CertificationInfo();

    public boolean isCertification = false;
    public int userage = 0;
    public String username = "";
}
