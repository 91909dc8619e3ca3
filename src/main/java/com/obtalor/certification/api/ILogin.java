/*
 * Declares one callback, onshow, stored by CertifiactionAPI.setLoginImpl.
 */
package com.obtalor.certification.api;

public abstract interface ILogin
{
  public abstract void onshow();
}
