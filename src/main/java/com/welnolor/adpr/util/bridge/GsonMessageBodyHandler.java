/*
 * A JAX-RS provider that turns any response entity into JSON using one shared Gson instance. The
 * runtime calls isWriteable, then getSize, then writeTo, which encodes the entity as UTF-8 text
 * into the entity stream.
 */
package com.welnolor.adpr.util.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * Writes the bridge request entities as JSON, with the project's naming and exclusion strategies.
 */
@Provider
@Produces(MediaType.APPLICATION_JSON)
public class GsonMessageBodyHandler implements MessageBodyWriter<Object> {

	/**
	 * Built once and reused for every call, which is fine because Gson instances are thread-safe.
	 */
	private final Gson gson = new GsonBuilder()
			.setFieldNamingStrategy(new AdprFieldNamingStrategy())
			.setExclusionStrategies(new AdprExclusionStrategy(new HashSet<String>(Arrays.asList("com.welnolor.adpr")), null))
			.create();

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Returns true for every type, so this writer accepts any entity produced as JSON.
		return true;
	}

	@Override
	public long getSize(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 tells the JAX-RS runtime that the length is unknown, so it does not set a fixed
		// content length.
		return -1;
	}

	@Override
	public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		Writer writer = new OutputStreamWriter(entityStream, StandardCharsets.UTF_8);
		// Passing genericType keeps type arguments, so a list of beans is serialized with its
		// element type.
		gson.toJson(object, genericType, writer);
		// Flushing pushes the writer's buffered characters to the stream. The stream is left open
		// because the container owns it.
		writer.flush();
	}
}
