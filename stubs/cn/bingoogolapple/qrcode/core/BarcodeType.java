// Stand-in for BGAQRCode-Android (not served): which symbologies the scanner decodes.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONE_DIMENSION, ONLY_QR_CODE, ALL
}
