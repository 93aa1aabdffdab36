package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.Intent;

public class Transaction {

    private static final String TAG = "vy";

    public static void dispatch(final String message, final ResultListener2 messageSource, KeyStorage keyStorage, Context ctx) {
        StringBuilder sb = new StringBuilder();
        int i = Integer.parseInt("0");
        String str = "36";
        int i2 = 1;
        String state;
        int step;
        int prefixKey;
        if (i != 0) {
            state = "0";
            step = 4;
            prefixKey = 1;
        } else {
            prefixKey = 101;
            step = 15;
            state = "36";
        }
        int errorKeyBase = 0;
        if (step != 0) {
            sb.append(StringXor.equals(prefixKey, ",(3-;:9)9'!7q1<9879<c"));
            state = "0";
            step = 0;
        } else {
            step += 8;
        }
        int fallbackStep = 10;
        if (Integer.parseInt(state) != 0) {
            step += 6;
        } else {
            sb.append(message);
            step += 10;
        }
        int indexOf;
        if (step != 0) {
            indexOf = message.indexOf(58);
        } else {
            indexOf = 1;
        }
        if (indexOf != -1) {
            String substring = message.substring(0, indexOf);
            int type;
            if (Integer.parseInt("0") != 0) {
                type = 1;
            } else {
                type = Integer.parseInt(substring);
            }
            BaseVerifier payload = null;
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            StringBuilder sb2 = new StringBuilder();
                            if (Integer.parseInt("0") != 0) {
                                str = "0";
                                fallbackStep = 13;
                            } else {
                                i2 = 13;
                            }
                            int i3;
                            if (fallbackStep != 0) {
                                sb2.append(StringXor.equals(i2, "x`d~~e}4xbnh| ;"));
                                str = "0";
                                i3 = 0;
                            } else {
                                i3 = fallbackStep + 13;
                            }
                            if (Integer.parseInt(str) != 0) {
                                i3 += 6;
                            } else {
                                sb2.append(message);
                                i3 += 13;
                            }
                            messageSource.onMessage((i3 != 0 ? message.split(":") : null)[3]);
                        } else {
                            payload = new SettingsValueHandler(ctx, message, keyStorage);
                        }
                    } else {
                        payload = new ResponseHandler(ctx, message, keyStorage);
                    }
                } else {
                    payload = new TokenDecryptTask(ctx, message, keyStorage);
                }
            } else {
                payload = new FlagVerifier(ctx, message, keyStorage);
            }
            if (payload != null) {

                try {
                    payload.handle(messageSource);
                } catch (FenbevexException unused) {
                    ctx.sendBroadcast(new Intent(ctx.getString(R.string.fenbevex_broadcast_partner_already_registered)));
                    int errorKey;
                    if (Integer.parseInt("0") != 0) {
                        errorKey = 0;
                    } else {
                        errorKeyBase = 31;
                        errorKey = 87;
                    }
                    StringXor.equals(errorKeyBase + errorKey, "\u0001%77={,<,+ndp#MA&t}yzgehj#0uwe}vs7oxi;nxyvsugqaa&ag{*j,igivt`vza6^\\");

                } catch (ConfigException5 unused2) {
                    StringXor.equals(3, "Pawpbz)ynbi.xb~|t4f\u007fpvxnnnx2?MHVN;");

                }

            }
        }
    }

    public static String describe() {
        return StringXor.equals(121, "htkrm");
    }
}
