package com.oblevex.qrcodeproducer;

/**
 * Array resource ids. Both use type byte 0x08, at entries 0x0000 and 0x0001.
 */
public final class R$array {
    public static final int UMageList=0x7f080000;
    public static final int UMgenderList=0x7f080001;
}
