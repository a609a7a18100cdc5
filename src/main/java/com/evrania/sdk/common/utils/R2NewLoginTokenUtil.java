package com.evrania.sdk.common.utils;

/** The same token store as R2LoginTokenUtil: what a login saves is what requests send and logout deletes. */
public class R2NewLoginTokenUtil extends R2LoginTokenUtil {
}
