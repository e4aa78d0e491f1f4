/*
 * Maps one registered layout to its generated DialPadBinding. The static table holds a single
 * entry, a() lists the data binding base-adapters mapper as the one further mapper, and b(view)
 * checks the root view's tag before building and storing the binding.
 */
package com.melnerio.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerio.tools.KeyPadDigitView;

import h0.DataBinderMapper;
import h0.ViewDataBinding;

import u7.DialPadBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Value stored in layoutIdMap and matched by the switch in b.
     */
    static final int LAYOUT_DIALPAD     = 1;

    /**
     * Capacity 1, since exactly one layout is registered.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(2131427410, LAYOUT_DIALPAD);
    }

    @Override
    public final List<DataBinderMapper> a() {
        ArrayList<DataBinderMapper> m = new ArrayList<>(1);
        m.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return m;
    }


    @Override
    public final ViewDataBinding b(View view) {

        // Reads the entry registered in the static block, which is 1, selecting the dial pad case.
        // A missing key would yield SparseIntArray's default of 0 and fall through to return null.
        int resId = layoutIdMap.get(2131427410);
        if (resId > 0) {
            Object tagObj = view.getTag();
            // The root must carry a tag; a null tag throws before any binding is created.
            if (tagObj == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (resId) {
                case 1: {
                    // Only the exact string "layout/dial_pad_0" is accepted; any other tag throws
                    // and includes the received value in the message.
                    if (!"layout/dial_pad_0".equals(tagObj)) {
                        throw new IllegalArgumentException(
                                "The tag for dial_pad is invalid. Received: " + tagObj);
                    }

                    SparseIntArray sparseIntArray = DialPadBinding.viewsWithIds;

                    // Collects the layout's views by index into the array.
                    final Object[] a = new Object[31];
                    ViewDataBinding.S(view, a, sparseIntArray, true);

                    // Each slot is cast to its widget type, and a slot holding another type throws
                    // ClassCastException. Slot 0 holds the root LinearLayout and is read further
                    // down.
                    ImageView i17 = (ImageView) a[30];
                    LinearLayout l13 = (LinearLayout) a[5];
                    ImageView i12 = (ImageView) a[6];
                    TextView t2 = (TextView) a[7];
                    RelativeLayout r18 = (RelativeLayout) a[15];
                    TextView t5 = (TextView) a[8];
                    TextView t14 = (TextView) a[14];
                    KeyPadDigitView k1_1 = (KeyPadDigitView) a[27];
                    RelativeLayout r19 = (RelativeLayout) a[4];
                    LinearLayout l3 = (LinearLayout) a[11];
                    LinearLayout l2 = (LinearLayout) a[10];
                    TextView t4 = (TextView) a[9];
                    EditText et1 = (EditText) a[13];
                    KeyPadDigitView k1_6 = (KeyPadDigitView) a[24];
                    KeyPadDigitView k1_10 = (KeyPadDigitView) a[21];
                    KeyPadDigitView k1_11 = (KeyPadDigitView) a[20];
                    KeyPadDigitView hash = (KeyPadDigitView) a[28];
                    KeyPadDigitView k1_3 = (KeyPadDigitView) a[25];
                    KeyPadDigitView k1_4 = (KeyPadDigitView) a[17];
                    KeyPadDigitView k1_2 = (KeyPadDigitView) a[23];
                    KeyPadDigitView k1_5 = (KeyPadDigitView) a[22];
                    KeyPadDigitView k1_8 = (KeyPadDigitView) a[26];
                    KeyPadDigitView k1_12 = (KeyPadDigitView) a[19];
                    KeyPadDigitView k1_7 = (KeyPadDigitView) a[18];
                    LinearLayout L4 = (LinearLayout) a[16];
                    RelativeLayout rootR = (RelativeLayout) a[1];
                    LinearLayout L1 = (LinearLayout) a[12];
                    ImageView i16 = (ImageView) a[29];
                    TextView numberText = (TextView) a[2];
                    TextView typingText = (TextView) a[3];

                    // Passes the root view and eleven of the extracted views positionally, so
                    // their order must match the constructor's parameters.
                    DialPadBinding b = new DialPadBinding(
                            view,
                            i17,
                            l13,
                            r18,
                            t5,
                            t14,
                            k1_1,
                            t4,
                            et1,
                            i16,
                            numberText,
                            typingText);

                    // dirtyFlags starts at -1, with all bits set, and is then replaced by 1 inside
                    // the binding's monitor before T() runs.
                    b.dirtyFlags = -1L;
                    LinearLayout rootV = (LinearLayout) a[0];
                    rootV.setTag(null);
                    // Stores the binding on the view under that fixed tag key, so it can be
                    // fetched later with view.getTag of the same key.
                    view.setTag(2131231065, b);
                    synchronized (b) {
                        b.dirtyFlags = 0x1;
                    }
                    b.T();
                    return b;
                }

            }
        }
        // Reached when the lookup gives no positive layout index.
        return null;
    }
}
