/*
 * Builds Android share and mail intents and shows them in a system chooser. A static initialiser
 * runs before any method and fills handlersByPackage and the five factory fields. Each
 * ShareIntentFactory builds an ACTION_SEND intent with its own MIME type and its own handling of
 * text and attachment. shareInvitation writes an invitation from a Place. It gives tailored
 * intents to up to three specific packages and a plain-text intent to every other app that handles
 * one. sharePayment turns an account into a transfer URI and a QR attachment, then picks each
 * resolving app's factory from handlersByPackage. sendMail opens a mailto chooser, and
 * shareProgressImage renders a progress view to an image file.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenbevex.bestsignswtoken.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.qrcodefileprovider.QrCodeFileProvider;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.widgets.SavingCircularProgressView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {

    /**
     * Packages left out of the generic list in shareInvitation. Arrays.asList returns a fixed-size
     * list, so entries can be replaced but not added or removed.
     */
    public static List<String> socialMediaPackages = Arrays.asList("com.facebook.katana",
            "com.twitter.android",
            "com.handmark.tweetcaster",
            "com.handmark.tweetcaster.premium",
            "com.hootsuite.droid.full",
            "com.levelup.touiteur",
            "com.levelup.touiteurpremium",
            "it.mvilla.android.fenix",
            "com.twitpane",
            "org.buffer.android",
            "it.mvilla.android.fenix",
            "org.mariotaku.twidere",
            "com.jv.materialfalcon",
            "com.echofon",
            "net.app.passport");

    /**
     * Maps a package name to the factory used for it in sharePayment. The null key holds the
     * fallback used for packages that are not listed. A key mapped to null marks a package that
     * gets no intent at all. HashMap allows both a null key and null values.
     */
    public static final Map<String, ShareIntentFactory> handlersByPackage = new HashMap<>();

    /**
     * The result comes only from whether the lookup throws NameNotFoundException; the returned
     * package info is discarded.
     */
    public static boolean isPackageInstalled(Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
        return true;
    }

    /**
     * packageName becomes the intent's explicit target, so null leaves the intent open to any
     * handler. attachmentUri may be null, in which case no stream extra is added.
     */
    public interface ShareIntentFactory {
        Intent createIntent(String packageName, String subject, String message, Uri attachmentUri);
    }

    /**
     * For a Spannable, this copies the text and inserts " url " after each link so the address
     * survives conversion to plain text. Span ends are read from the unchanged input, so offset
     * adds the characters already inserted. Example: "Go here" with a link on "here" (end 7) to
     * "x.de" becomes "Go here x.de ", and offset grows to 6. Each URLSpan is removed from the
     * input object, not from the copy. Other CharSequences come back unchanged.
     */
    public static CharSequence flattenLinks(CharSequence message) {
        if (message instanceof Spannable) {
            Spannable spannedCharSequence = (Spannable) message;
            URLSpan[] urlSpans = spannedCharSequence.getSpans(0, spannedCharSequence.length(), URLSpan.class);
            SpannableStringBuilder result = new SpannableStringBuilder(message);
            int offset = 0;
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                result.insert(spannedCharSequence.getSpanEnd(span) + offset, String.format(" %s ", span.getURL()));
                offset += url.length() + 2;
                spannedCharSequence.removeSpan(span);
            }
            return result;
        }

        return message;
    }

    /**
     * Renders a progress view off-screen and saves it as an image file. Which layout is inflated
     * depends on place.active.
     */
    public static void shareProgressImage(Context context, Place place, String progressFilename, String targetAchievedFilename
    ) {

        int layout = place.active ? 2131493192 : 2131493191;
        final View v = LayoutInflater.from(context).inflate(layout, null);
        SavingCircularProgressView savingPlanView = v.findViewById(R.id.ll_savingcircularprogresview);

        Double latitude = place.latitude;
        Double longitude = place.longitude;
        Double altitude = place.altitude;

        // Previous and current states get the same values, so applyState shows the final state
        // with nothing left to animate between.
        savingPlanView.getPreviousState().set(latitude, longitude, altitude, SavingCircularProgressView.Mode.SHARE_IMAGE);
        savingPlanView.getCurrentState().set(latitude, longitude, altitude, SavingCircularProgressView.Mode.SHARE_IMAGE);
        savingPlanView.setSavingTargetActive(place.active);
        savingPlanView.applyState(savingPlanView.getCurrentState());

        // The view is inflated with no parent and never attached, so it has no size until it is
        // measured and laid out. Both steps fix it at exactly 800 by 800 pixels before it is
        // saved.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        v.measure(measureSpec, measureSpec);
        v.layout(0, 0, 800, 800);

        ImageView progressImageView = (ImageView) v.findViewById(R.id.place_preview_progress_image);
        // The null check covers a layout that has no preview image. If the file cannot be decoded,
        // decodeFile returns null and the image view is cleared.
        if (progressImageView != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(progressFilename);
            progressImageView.setImageBitmap(bitmap);
        }

        // Any exception from saving is caught here, and the method returns normally.
        try {
            ViewSaver.saveViewAsImage(v, targetAchievedFilename, context);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Matches on each intent's explicit package. Intents whose package is null never match, and a
     * null packageName throws NullPointerException.
     */
    public static boolean containsPackage(List<Intent> intents, String packageName) {
        for (Intent intent : intents) {
            if (packageName.equals(intent.getPackage()))
                return true;
        }

        return false;
    }

    /**
     * The authority is the application's package name plus ".provider". FileProvider.getUriForFile
     * needs a provider registered under that authority, and it throws IllegalArgumentException for
     * files outside that provider's configured paths.
     */
    public static Uri getFileUri(final Context context, final String file) {
        final String authorities = context
                .getApplicationContext().getPackageName()
                + ".provider";
        File imageFile = new File(file);
        return FileProvider.getUriForFile(context, authorities, imageFile);
    }

    static {
        // Default mail form: message/rfc822 type. EXTRA_TEXT holds the styled text with link
        // addresses appended, and EXTRA_HTML_TEXT holds the raw HTML. This factory sits under the
        // null key and is the fallback in sharePayment.
        ShareIntentFactory defaultMailFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, flattenLinks(Html.fromHtml(message)));
                intent.putExtra(Intent.EXTRA_HTML_TEXT, message);

                if (attachment != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                }

                // The read-grant flag is added even when there is no attachment; it then has
                // nothing to apply to.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                return intent;
            }
        };

        // Same as the mail form but typed text/plain, and EXTRA_TEXT is a String, so toString
        // drops all styling. It becomes plainTextFactory, the only factory that carries the
        // attachment in shareInvitation's generic list.
        ShareIntentFactory attachmentTextFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, flattenLinks(Html.fromHtml(message)).toString());
                intent.putExtra(Intent.EXTRA_HTML_TEXT, message);

                if (attachment != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                return intent;
            }
        };

        // Text only. The attachment argument is ignored and no grant flag is set. EXTRA_HTML_TEXT
        // receives the flattened plain text rather than the HTML. It is stored as both mailFactory
        // and messageFactory.
        ShareIntentFactory textOnlyFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                String content = flattenLinks(Html.fromHtml(message)).toString();
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra(Intent.EXTRA_HTML_TEXT, content);
                intent.setPackage(packageName);
                return intent;
            }
        };

        // Like the default mail form, except that EXTRA_TEXT is passed as a plain String.
        ShareIntentFactory webmailFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, flattenLinks(Html.fromHtml(message)).toString());
                intent.putExtra(Intent.EXTRA_HTML_TEXT, message);

                if (attachment != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                return intent;
            }
        };

        // Mail form without flattenLinks. EXTRA_TEXT is the Spanned result of Html.fromHtml, so
        // link targets survive only as spans, not as visible addresses.
        ShareIntentFactory htmlTextFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
                intent.putExtra(Intent.EXTRA_HTML_TEXT, message);

                if (attachment != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                return intent;
            }
        };

        // Declares image/png while still sending the text and HTML extras with the attachment.
        ShareIntentFactory imageMailFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, flattenLinks(Html.fromHtml(message)));
                intent.putExtra(Intent.EXTRA_HTML_TEXT, message);

                if (attachment != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                return intent;
            }
        };
        // The null key holds the fallback that sharePayment uses for packages not listed below.
        handlersByPackage.put(null, defaultMailFactory);
        handlersByPackage.put("com.android.email", defaultMailFactory);
        handlersByPackage.put("org.kman.AquaMail", defaultMailFactory);
        handlersByPackage.put("com.maildroid", defaultMailFactory);
        handlersByPackage.put("de.web.mobile.android.mail", webmailFactory);
        handlersByPackage.put("de.gmx.mobile.android.mail", webmailFactory);
        handlersByPackage.put("com.google.android.gm", htmlTextFactory);
        handlersByPackage.put("com.fsck.k9", imageMailFactory);
        handlersByPackage.put("com.samsung.android.email.provider", imageMailFactory);

        // Packages mapped to null are skipped in sharePayment. containsKey tells them apart from
        // unlisted packages, which get the fallback.
        handlersByPackage.put("com.android.bluetooth", null);
        handlersByPackage.put("com.google.android.apps.docs", null);
        handlersByPackage.put("com.evernote", null);
        handlersByPackage.put("com.estrongs.android.pop", null);
        handlersByPackage.put("com.rarlab.rar", null);
        // Assigning a static field by simple name before its declaration is legal. The
        // declarations below have no initialisers, so these values are not reset afterwards.
        plainTextFactory = attachmentTextFactory;
        mailFactory = textOnlyFactory;
        messageFactory = textOnlyFactory;
        htmlMailFactory = htmlTextFactory;
        // Sends only the subject and the attachment, typed image/jpg, with no text extras.
        jpegFactory = new ShareIntentFactory() {
            @Override
            public Intent createIntent(String packageName, String subject, String message, Uri attachment) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);

                if (attachment != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                return intent;
            }
        };
    }

    /**
     * These five fields are set only in the static initialiser above.
     */
    public static ShareIntentFactory plainTextFactory;
    public static ShareIntentFactory mailFactory;
    public static ShareIntentFactory messageFactory;
    public static ShareIntentFactory htmlMailFactory;
    public static ShareIntentFactory jpegFactory;

    /**
     * Returns true only when the chooser activity starts. It returns false when no intent could be
     * built or when startActivity throws ActivityNotFoundException.
     */
    public static boolean shareInvitation(Context context, Place place) {

        String plainTextMessage = "";
        // A place without latitude uses one message template. Otherwise latitude is formatted with
        // "#.00", which gives two decimals and may drop the leading zero: 3.5 gives "3.50", and
        // 0.5 gives ".50".
        if (place.latitude == null) {
            plainTextMessage = String.format(context.getString(2131820891), place.address);
        } else {
            NumberFormat numberFormat = new DecimalFormat("#.00");
            String latitude = place.latitude != null ? numberFormat.format(place.latitude) : "0";
            plainTextMessage = String.format(context.getString(2131820890), place.address, latitude);
        }

        // Each channel gets its own link built from place.city, so the three tailored apps and the
        // generic list carry different addresses.
        String facebookMessengerLink = new ShareLink(ShareLink.ShareLinkType.FACEBOOK_LINK, place.city).link;
        String gmailLink = new ShareLink(ShareLink.ShareLinkType.MAIL_LINK, place.city).link;
        String gmailQrLink = new ShareLink(ShareLink.ShareLinkType.MAIL_QR_CODE, place.city).link;
        String googleHangoutLink = new ShareLink(ShareLink.ShareLinkType.MESSAGE_LINK, place.city).link;
        String otherLink = new ShareLink(ShareLink.ShareLinkType.OTHER_LINK, place.city).link;
        String otherQrLink = new ShareLink(ShareLink.ShareLinkType.OTHER_QR_CODE, place.city).link;

        String sepaSeparator = context.getString(2131820895);
        String sepaQrSeparator = context.getString(2131820893);
        String plainTextInvitationUrl = String.format(context.getString(2131820889), place.id);
        String invitationSubject = String.format(context.getString(2131820894), place.address);

        // Insertion order matters: the last intent becomes the chooser's main target, and the rest
        // become initial intents.
        List<Intent> intents = new ArrayList<>();

        // Package presence is checked through App.instance, not the passed context.
        if (isPackageInstalled(App.instance, "com.facebook.orca")) {
            String sepaUrl = String.format(context.getString(2131820892), SavingTargetCalculator.truncate(place.address), facebookMessengerLink);

            String content = String.format(context.getString(2131820896),
                    Uri.encode(sepaUrl), Uri.encode(place.zip), Uri.encode(place.country), Uri.encode(place.title));

            String plainTextfacebookMessage = plainTextMessage
                    + String.format(context.getString(2131820888), place.id, place.zip, place.country, place.address, facebookMessengerLink)
                    + sepaSeparator + content + plainTextInvitationUrl;


            // Goes through mailFactory, which ignores attachments, so this app gets text only.
            Intent intent = mailFactory.createIntent("com.facebook.orca", invitationSubject, plainTextfacebookMessage, null);
            intents.add(intent);
        }

        // This app gets both a link and a QR code attachment built from a second link.
        if (isPackageInstalled(App.instance, "com.google.android.gm")) {
            String sepaUrl = String.format(context.getString(2131820892), SavingTargetCalculator.truncate(place.address), gmailLink);

            String sepaQrUrl = String.format(context.getString(2131820892), SavingTargetCalculator.truncate(place.address), gmailQrLink);

            String gmailMessage = String.format(context.getString(2131820896),
                    Uri.encode(sepaUrl), Uri.encode(place.zip), Uri.encode(place.country), Uri.encode(place.title));

            // If buildUri throws, the QR link stays null. The app then gets no attachment and no
            // permission grant, but the message is still sent.
            String qrLinkInternal = null;
            try {
                qrLinkInternal = BankUriParser.buildUri(place.title, place.zip, place.country, sepaQrUrl).toString();
            } catch (BankUriParser.BankUriException ex) {
                qrLinkInternal = null;
            }

            Uri attached = qrLinkInternal == null ? null : QrCodeFileProvider.buildQrUri(qrLinkInternal);

            String gmailHtmlMessage = plainTextMessage
                    + String.format(context.getString(2131820888), place.id, place.zip, place.country, place.address, gmailLink)
                    + sepaSeparator + gmailMessage
                    + sepaQrSeparator + plainTextInvitationUrl;

            // htmlMailFactory keeps EXTRA_TEXT as styled text. The explicit grant lets this
            // package read the QR file.
            Intent intent = htmlMailFactory.createIntent("com.google.android.gm", invitationSubject, gmailHtmlMessage, attached);
            if (attached != null) {
                context.grantUriPermission(intent.getPackage(), attached, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intents.add(intent);
        }

        if (isPackageInstalled(App.instance, "com.google.android.talk")) {
            String sepaUrl = String.format(context.getString(2131820892), SavingTargetCalculator.truncate(place.address), googleHangoutLink);

            String content = String.format(context.getString(2131820896),
                    Uri.encode(sepaUrl), Uri.encode(place.zip), Uri.encode(place.country), Uri.encode(place.title));

            String googlePlusMessage = plainTextMessage
                    + String.format(context.getString(2131820888), place.id, place.zip, place.country, place.address, googleHangoutLink)
                    + sepaSeparator + content + plainTextInvitationUrl;

            // Also text only, via messageFactory.
            Intent intent = messageFactory.createIntent("com.google.android.talk", invitationSubject, googlePlusMessage, null);
            intents.add(intent);
        }

        // The generic message is built whether or not any of the three apps above is installed.
        String sepaUrl = String.format(context.getString(2131820892), SavingTargetCalculator.truncate(place.address), otherLink);

        String sepaQrUrl = String.format(context.getString(2131820892), SavingTargetCalculator.truncate(place.address), otherQrLink);


        String content = String.format(context.getString(2131820896),
                Uri.encode(sepaUrl), Uri.encode(place.zip), Uri.encode(place.country), Uri.encode(place.title));

        // The same fallback as above applies: a failed buildUri leaves every generic intent
        // without an attachment.
        String qrLinkInternal = null;
        try {

            qrLinkInternal = BankUriParser.buildUri(place.title, place.zip, place.country, sepaQrUrl).toString();
        } catch (BankUriParser.BankUriException ex) {
            qrLinkInternal = null;
        }
        Uri attached = qrLinkInternal == null ? null : QrCodeFileProvider.buildQrUri(qrLinkInternal);

        String defaultMessage = plainTextMessage
                + String.format(context.getString(2131820888), place.id, place.zip, place.country, place.address, otherLink)
                + sepaSeparator + content
                + sepaQrSeparator + plainTextInvitationUrl;

        // A probe intent with empty subject and message, used only to ask PackageManager which
        // activities accept a plain-text send with this attachment.
        Intent plainTextIntent = plainTextFactory.createIntent(null, "", "", attached);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(plainTextIntent, 0)) {
            String packageName = info.activityInfo.packageName;
            Intent intent = plainTextFactory.createIntent(packageName, invitationSubject, defaultMessage, attached);

            // A package already in the list keeps its earlier intent. This covers the three
            // tailored apps and packages with several matching activities, where only the first
            // activity's intent is kept. Packages in socialMediaPackages are dropped.
            if (!containsPackage(intents, packageName)) {
                if (!socialMediaPackages.contains(packageName)) {
                    if (attached != null) {
                        context.grantUriPermission(intent.getPackage(), attached, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intents.add(intent);
                }
            }
        }

        // No candidate at all means no chooser is shown.
        if (intents.size() == 0) {
            return false;
        }

        // Example: for [A, B, C] the chooser targets C, and A and B are offered as initial
        // intents.
        final Intent lastIntent = intents.remove(intents.size() - 1);
        Intent selectionIntent = Intent.createChooser(lastIntent, context.getString(2131820904));

        if (intents.size() > 0) {
            selectionIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        }

        // The event is tracked only after startActivity returns without throwing.
        try {
            context.startActivity(selectionIntent);
            EventTracker.getInstance().trackSimpleEvent("Sparziel Mitsparer Einladen");
            return true;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(2131821172), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only the subject is percent-encoded; the recipient is appended as given. The subject comes
     * from a resource template filled with the device name, a second resource string and the app
     * version name.
     */
    public static void sendMail(Activity activity, String recipient) {
        ViewUtils viewUtil = App.get(ViewUtils.class);

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("mailto:");
        uriBuilder.append(recipient);
        Uri uri = Uri.parse(
                uriBuilder
                        .append("?subject=")
                        .append(
                                Uri.encode(
                                        activity.getString(
                                                2131821016,
                                                viewUtil.getDeviceName(),
                                                activity.getString(2131821011),
                                                viewUtil.getVersionName()
                                        ),
                                        "UTF-8"))
                        .toString());
        // ACTION_SENDTO with mailto data is matched only by apps that handle mailto links, which
        // the chooser then lists.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(2131821171)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(2131821172), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns true only when the chooser starts. It returns false when no app qualifies or when
     * ActivityNotFoundException occurs. URISyntaxException from building the redirect link is
     * rethrown wrapped as BankUriException, so callers handle a single checked type.
     */
    public static boolean sharePayment(Activity activity, Konto konto, double amount, String reason) throws BankUriParser.BankUriException {
        String qrContent;
        String amountContent;
        String reasonContent;
        String intentTitle;
        String intentContent;

        // A null reason becomes empty, so the model never gets null and the reason line is left
        // out of the message.
        if (reason == null) {
            reason = "";
        }
        Double value = amount;
        NumberFormat formatter = BankUriParser.amountFormat;


        String name = konto.getPaymentName();
        // The payment name is preferred. When it is null or empty, the account holder's name is
        // used instead.
        final String accName = TextUtils.isEmpty(name) ? konto.getKontoinhaber() : name;

        BankUriParser.SepaTransferUriModel model = new BankUriParser.SepaTransferUriModel(accName, konto.getIbanNumber(), konto.getBic());
        if (value != null) {
            model.amount = value;
        }
        model.reason = reason;
        URI uri = model.toUri();
        String host = uri.getAuthority();

        // Appends the transfer URI's authority as a type parameter to its raw query. Example:
        // query "a=1" and authority "x" give "a=1&type=x".
        String internalQueryUri = uri.getRawQuery() + "&type=" + host;

        try {
            // The redirect link is the endpoint URL, then "?", then that query. Parsing it with
            // URI rejects malformed input before anything is shown.
            String mbsUrl = App.get(ApiEndpoints.class).buildMbsUrl("redirectToBezahlcodeURI");
            String uriString = String.format("%s?%s", mbsUrl, internalQueryUri);
            final URI internalUri = new URI(uriString);

            // The QR code encodes the direct transfer URI. The message text carries the redirect
            // link instead.
            qrContent = uri.toString();

            amountContent = AmountFormatter.formatEuro(Double.valueOf(amount));
            // The reason line is added only when a reason exists, using its own resource template.
            reasonContent = TextUtils.isEmpty(reason) ? "" : activity.getString(2131821335, reason);
            intentTitle = activity.getString(2131821333);
            intentContent = String.format(activity.getString(2131821334), konto.getKontoinhaber(), konto.getIbanNumber(), konto.getBic(), amountContent, reasonContent, internalUri.toString());
        } catch (URISyntaxException ex) {
            throw new BankUriParser.BankUriException(ex);
        }

        Uri qrCodeUri = QrCodeFileProvider.buildQrUri(qrContent);
        // The fallback factory's intent acts only as a probe, so only apps that accept its
        // message/rfc822 form with an attachment are considered.
        Intent intent = handlersByPackage.get(null).createIntent(null, intentTitle, "test", qrCodeUri);

        List<Intent> shareIntents = new ArrayList<>();

        for (ResolveInfo apps : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = apps.activityInfo.packageName;

            final Map<String, ShareIntentFactory> handlers = handlersByPackage;
            ShareIntentFactory factory;
            // Listed packages use their mapped factory, and a mapped null drops them. Unlisted
            // packages use the null-key fallback.
            if (handlers.containsKey(packageName)) {
                factory = handlers.get(packageName);
            } else {
                factory = handlers.get(null);
            }
            if (factory != null) {
                Intent plainTextIntent = factory.createIntent(packageName, intentTitle, intentContent, qrCodeUri);
                shareIntents.add(plainTextIntent);
            }
        }
        if (shareIntents.size() == 0) {
            return false;
        }

        // Unlike shareInvitation, the first intent, not the last, becomes the chooser's main
        // target.
        Intent lastIntent = shareIntents.remove(0);
        Intent selectionIntent = Intent.createChooser(lastIntent, activity.getString(2131821171));
        // The extra is set even when the remaining list is empty, which gives an empty array.
        selectionIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[shareIntents.size()]));

        // Only the intents left in the list get an explicit grant. The main intent was removed
        // above and carries only its own read-grant flag.
        for (Intent apps : shareIntents) {
            String packageName = apps.getPackage();
            activity.grantUriPermission(packageName, qrCodeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            activity.startActivity(selectionIntent);
            return true;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(2131821172), Toast.LENGTH_SHORT).show();
        }

        return false;
    }
}
