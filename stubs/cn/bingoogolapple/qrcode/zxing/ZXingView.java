// Stand-in for BGAQRCode-Android's ZXingView (not served): decodes with zxing core (served).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(BarcodeType.ALL, null);
    }

    /** The symbologies to look for, plus the caller's own hints. */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> all = new EnumMap<>(DecodeHintType.class);
        all.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        all.put(DecodeHintType.CHARACTER_SET, "utf-8");
        List<BarcodeFormat> formats;
        if (type == BarcodeType.ONLY_QR_CODE) {
            formats = Arrays.asList(BarcodeFormat.QR_CODE);
        } else if (type == BarcodeType.ONE_DIMENSION) {
            formats = Arrays.asList(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                    BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
        } else {
            formats = Arrays.asList(BarcodeFormat.values());
        }
        all.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Here the caller's hints are merged over the defaults for every type, and a
        // POSSIBLE_FORMATS hint replaces the list built above; the library uses the hints only
        // with its CUSTOM type, which this stub's enum lacks.
        if (hints != null) {
            all.putAll(hints);
        }
        synchronized (reader) {
            reader.setHints(all);
        }
    }

    @Override
    protected String decode(LuminanceSource source) {
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException ex) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
