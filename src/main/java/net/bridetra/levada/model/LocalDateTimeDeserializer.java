/*
 * Turns a JSON string into a LocalDateTime with the ISO local date-time pattern; text with a zone,
 * an offset or any other shape fails with DateTimeParseException. A fraction of a second is
 * accepted.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Reads the ISO text that LocalDateTimeSerializer writes.
 */
public class LocalDateTimeDeserializer extends StdDeserializer<LocalDateTime> {

  public LocalDateTimeDeserializer() {
    super(LocalDateTime.class);
  }

  @Override
  public LocalDateTime deserialize(JsonParser parser, DeserializationContext context)
          throws IOException {
    return LocalDateTime.parse(parser.getValueAsString(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
  }
}
