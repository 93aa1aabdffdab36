/*
 * Builds HTTP requests for two reporting endpoints, sends them through the shared transport and
 * returns only the response status code. Each method gets a full URL from backendUrlProvider for a
 * relative path, fills an HttpRequest.Builder, builds the request and hands it to
 * networkRequestManager.execute. No state is kept between calls, so the two methods can be called
 * in any order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.fenbevex.bestsignswtoken.DecodeException;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.util.Map;

public final class CrashReporter {
    public final PinnedHttpTransport networkRequestManager;
    public final ApiEndpoints backendUrlProvider;
    public final ObjectMapper jsonObjectMapper;

    public CrashReporter(PinnedHttpTransport networkRequestManager, ApiEndpoints backendUrlProvider, ObjectMapper jsonObjectMapper) {
        Intrinsics.checkNotNullParameter(networkRequestManager, "networkRequestManager");
        Intrinsics.checkNotNullParameter(backendUrlProvider, "backendUrlProvider");
        Intrinsics.checkNotNullParameter(jsonObjectMapper, "jsonObjectMapper");
        this.networkRequestManager = networkRequestManager;
        this.backendUrlProvider = backendUrlProvider;
        this.jsonObjectMapper = jsonObjectMapper;
    }

    public final int uploadFile(String name, FileInputStream inputStream, String fileName) throws AmountParseException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        // Headers come from a new HeaderProvider on each call. The second putAll runs last, so a
        // name present in both maps ends up with the additional value.
        HeaderProvider requestInfo = new HeaderProvider();
        HttpRequest.Builder builder = HttpRequest.newBuilder();
        builder.url = this.backendUrlProvider.buildReportsUrl("faclientreporting/udc/upload");
        Map<String, String> headers = requestInfo.getHeaders();
        builder.headers.putAll(headers);
        Map<String, String> params = requestInfo.getAdditionalHeaders();
        builder.headers.putAll(params);
        // The stream is neither read nor closed here; it goes as is into the multipart body,
        // together with name and fileName.
        builder.body = new MultipartFileBody(name, inputStream, fileName);
        HttpRequest build = builder.build();
        return this.networkRequestManager.execute(build).statusCode;
    }

    public final int sendCrashReport(CrashReport crashReport) throws AmountParseException {
        String buildReportsUrl = this.backendUrlProvider.buildReportsUrl("faclientreporting/crash");
        HttpRequest.Builder builder = HttpRequest.newBuilder();
        builder.url = buildReportsUrl;
        builder.headers.put("Accept", "application/json");
        // The shared ObjectMapper turns the report into JSON with UTF-8 named as its charset.
        // Unlike uploadFile, this request gets no HeaderProvider headers, only Accept.
        builder.body = new JsonRequestBody(crashReport, "UTF-8", this.jsonObjectMapper);
        HttpRequest build = builder.build();
        return this.networkRequestManager.execute(build).statusCode;
    }
}
