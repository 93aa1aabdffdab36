/*
 * Holds a request body as bytes encoded once at construction. The bytes come either from
 * serializing an object to JSON with an ObjectMapper (the app-wide one by default) or from
 * encoding a ready string. Size, a JSON MIME type and streaming all read those stored bytes.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class JsonRequestBody implements ExportableContent
{
	public final byte[] bytes;
	public final String mediaType;

	public JsonRequestBody(Object payload, String charSet) throws AmountParseException
	{
		this(payload, charSet, App.get(ObjectMapper.class));
	}

	public JsonRequestBody(Object payload, String charSet, ObjectMapper objectMapper) throws AmountParseException
	{
		try
		{
			// Serializes to a String first, then encodes with the given charset, so getSize counts
			// encoded bytes; e.g. "ä" is 1 char but 2 bytes in UTF-8.
			bytes = objectMapper.writeValueAsString(payload).getBytes(charSet);
		}
		catch (JsonProcessingException e)
		{
			int level = LogConfig.level;
			// A serialization failure becomes the checked exception with a localized message.
			throw new AmountParseException(App.instance.getString(2131821272));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException();
		}
		// mediaType holds the charset name, not a full media type; getName and getMimeType both
		// return or embed it.
		this.mediaType = charSet;
	}

	public JsonRequestBody(String payload, String charSet)
	{
		try
		{
			bytes = payload.getBytes(charSet);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException();
		}

		this.mediaType = charSet;
	}

	@Override
	public String getName()
	{
		return mediaType;
	}

	@Override
	public void writeTo(OutputStream out) throws AmountParseException
	{
		try
		{
			// Flushes after writing so the whole body reaches the stream before returning.
			out.write(bytes);
			out.flush();
		}
		catch (IOException e)
		{
			int level = LogConfig.level;
			throw new AmountParseException(App.instance.getString(2131821271));
		}
	}

	@Override
	public long getSize()
	{
		return bytes.length;
	}

	@Override
	public String getMimeType()
	{
		// For charset UTF-8 this yields application/json; charset=UTF-8.
		return StringHelper.newBuilder("application/json; charset=").append(mediaType).toString();
	}
}
