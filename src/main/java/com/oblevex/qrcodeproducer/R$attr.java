package com.oblevex.qrcodeproducer;

/**
 * Holds no attribute entries, so this program has no ids with type byte 0x01.
 */
public final class R$attr {
}
