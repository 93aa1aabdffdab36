/*
 * Cache key for a URL given either as a java.net.URL or as a string, together with request
 * Headers. Equality, the hash code and the digest all use the string form plus the headers, so a
 * URL and a string with the same text make equal keys. The digest bytes, the hash and an escaped
 * URL are each computed on first use and kept in fields.
 */
package unnamed;

import com.bumptech.glide.load.model.Headers;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Objects;

public class CacheableUrl implements CacheKey {

   public final URL url;

   // stringUrl and url are mutually exclusive.
   public final String stringUrl;
   public final Headers headers;
   public URL cachedUrl;
   public String cachedStringUrl;
   /**
    * Built on the first updateDigest and reused afterwards; volatile, so another thread sees the
    * bytes once they are set.
    */
   public volatile byte[] cacheKeyBytes;
   /**
    * Zero means not yet computed, so a hash that really is zero is recomputed on every call.
    */
   public int cachedHashCode;

   public CacheableUrl(URL url) {
      this(url, Headers.DEFAULT);
   }

   public CacheableUrl(final String stringUrl) {
      this(stringUrl, Headers.DEFAULT);
   }

   public CacheableUrl(URL url, Headers headers) {
      Objects.requireNonNull(url, "Argument must not be null");

      this.url = url;
      this.stringUrl = null;
      Objects.requireNonNull(headers, "Argument must not be null");

      this.headers = headers;
   }

   public CacheableUrl(final String stringUrl, Headers headers) {
      this.url = null;
      if (TextUtils.isEmpty(stringUrl)) {
         throw new IllegalArgumentException("Must not be null or empty");
      }

      this.stringUrl = stringUrl;
      Objects.requireNonNull(headers, "Argument must not be null");

      this.headers = headers;
   }

   @Override
   public void updateDigest(MessageDigest messageDigest) {
      if (cacheKeyBytes == null) {
         cacheKeyBytes = getStringUrl().getBytes(CHARSET_UTF8);
      }

      messageDigest.update(cacheKeyBytes);
   }

   public String getStringUrl() {
      String temp;
      if (stringUrl != null) {
         temp = stringUrl;
      } else {
         URL url = this.url;
         Objects.requireNonNull(url, "Argument must not be null");

         temp = url.toString();
      }

      return temp;
   }

   public URL getUrl() throws MalformedURLException {
      if (cachedUrl == null) {
         if (TextUtils.isEmpty(cachedStringUrl)) {
            String temp;
            if (!TextUtils.isEmpty(stringUrl)) {
               temp = stringUrl;
            } else {
               URL url = this.url;
               Objects.requireNonNull(url, "Argument must not be null");

               temp = url.toString();
            }

            cachedStringUrl = Uri.encode(temp, "@#&=*+-_.,:!?()/~'%;$");
         }

         cachedUrl = new URL(cachedStringUrl);
      }

      return cachedUrl;
   }

   @Override
   public boolean equals(Object o) {
      boolean ret;
      if (o instanceof CacheableUrl) {
         CacheableUrl other = (CacheableUrl) o;
         ret = getStringUrl().equals(other.getStringUrl()) && headers.equals(other.headers);
      } else {
         ret = false;
      }

      return ret;
   }

   @Override
   public int hashCode() {
      if (cachedHashCode == 0) {
         cachedHashCode = getStringUrl().hashCode();
         cachedHashCode = 31 * cachedHashCode + headers.hashCode();
      }

      return cachedHashCode;
   }

   @Override
   public String toString() {
      return getStringUrl();
   }
}
