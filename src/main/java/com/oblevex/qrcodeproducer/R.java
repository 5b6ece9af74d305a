package com.oblevex.qrcodeproducer;

public final class R {

}
