/*
 * Apollo GraphQL query that fetches an album's images between two DateTime bounds, filtered by an
 * auto-sync flag, and reads back each image's __typename and foreignImageID. The constructor
 * null-checks the object arguments and keeps them in Variables. Variables exposes them as a
 * name-to-value map and writes them with their scalar types when a request body is composed.
 * Responses go through SimpleOperationResponseParser, which drives Data.Mapper; that mapper reads
 * the albumImages list and hands each item to one shared AlbumImage.Mapper. The marshallers on
 * Data and AlbumImage walk the same $responseFields, in the same order, to write the data back
 * out.
 */
package unnamed;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;

import type.CustomType;

public final class GetLastAutoUploadedImagesQuery implements Query<GetLastAutoUploadedImagesQuery.Data, GetLastAutoUploadedImagesQuery.Data, GetLastAutoUploadedImagesQuery.Variables> {
  /**
   * Returned by operationId(), and used as the persisted-query hash when a body is composed with
   * autoPersist true.
   */
  public static final String OPERATION_ID = "edee170f4b65643654b12eac47a30d4abf3ae8f5e37394d1b84d3dd839e67159";

  /**
   * Minified once at class load. The field names here must match $responseFields in Data and
   * AlbumImage, because the readers look values up by those response names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getLastAutoUploadedImages($albumId: ID!, $from: DateTime!, $to: DateTime!, $isAutoSync: Boolean!) {\n"
      + "  albumImages(albumId: $albumId, from: $from, to: $to, isAutoSync: $isAutoSync) {\n"
      + "    __typename\n"
      + "    foreignImageID\n"
      + "  }\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getLastAutoUploadedImages";
    }
  };

  private final GetLastAutoUploadedImagesQuery.Variables variables;

  /**
   * from and to are plain Objects because CustomType.DATETIME maps to java.lang.Object, so their
   * wire form is left to the DateTime adapter in whatever ScalarTypeAdapters encodes the
   * variables.
   */
  public GetLastAutoUploadedImagesQuery(@NotNull String albumId, @NotNull Object from, @NotNull Object to,
      boolean isAutoSync) {
    // A null argument throws here at construction, before any request exists. isAutoSync is a
    // primitive and needs no check.
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(from, "from == null");
    Utils.checkNotNull(to, "to == null");
    variables = new GetLastAutoUploadedImagesQuery.Variables(albumId, from, to, isAutoSync);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetLastAutoUploadedImagesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetLastAutoUploadedImagesQuery.Data> responseFieldMapper() {
    return new GetLastAutoUploadedImagesQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetLastAutoUploadedImagesQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetLastAutoUploadedImagesQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer, so the BufferedSource overload and from there
    // SimpleOperationResponseParser do the actual parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetLastAutoUploadedImagesQuery.Data> parse(final BufferedSource source) throws IOException {
    // The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetLastAutoUploadedImagesQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // autoPersist false and withQueryDocument true: the full query text is sent rather than only
    // the hash.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersist,
      final boolean withQueryDocument,
      final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public GetLastAutoUploadedImagesQuery.Data wrapData(GetLastAutoUploadedImagesQuery.Data data) {
    // The query is declared as Query<Data, Data, Variables>, so the parsed data is already the
    // wrapped type and is returned unchanged.
    return data;
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull String albumId;

    private final @NotNull Object from;

    private final @NotNull Object to;

    private final boolean isAutoSync;

    /**
     * Filled in the constructor in insertion order, so the map iterates albumId, from, to,
     * isAutoSync. transient keeps it out of Java serialization, and valueMap() hands out a
     * read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String albumId, @NotNull Object from, @NotNull Object to, boolean isAutoSync) {
      this.albumId = albumId;
      this.from = from;
      this.to = to;
      this.isAutoSync = isAutoSync;
      this.valueMap.put("albumId", albumId);
      this.valueMap.put("from", from);
      this.valueMap.put("to", to);
      this.valueMap.put("isAutoSync", isAutoSync);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Unlike valueMap, the marshaller tags each value with its scalar type, so albumId is
          // written through the ID adapter and from and to through the DateTime adapter.
          writer.writeCustom("albumId", CustomType.ID, albumId);
          writer.writeCustom("from", CustomType.DATETIME, from);
          writer.writeCustom("to", CustomType.DATETIME, to);
          writer.writeBoolean("isAutoSync", isAutoSync);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single list field whose arguments are Variable references by name rather than literal
     * values. The true marks albumImages as optional, so a response without the list yields a null
     * albumImages rather than an error.
     */
    final static ResponseField[] $responseFields = {
      ResponseField.forList("albumImages", "albumImages", new UnmodifiableMapBuilder<String, Object>(4)
        .put("albumId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "albumId")
        .build())
        .put("from", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "from")
        .build())
        .put("to", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "to")
        .build())
        .put("isAutoSync", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "isAutoSync")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<AlbumImage> albumImages;

    public Data(List<AlbumImage> albumImages) {
      this.albumImages = albumImages;
    }

    public List<AlbumImage> albumImages() {
      return this.albumImages;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], albumImages, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Unchecked cast: items is the albumImages list passed to writeList just above, so
              // every element is an AlbumImage. Each element is written through its own
              // marshaller.
              for (AlbumImage $item : (List<AlbumImage>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One AlbumImage.Mapper is reused for every list element. It keeps no state between calls.
       */
      final AlbumImage.Mapper albumImageFieldMapper = new AlbumImage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the ListReader once per element, and each element is read as a nested
        // object by the shared mapper. For example, a response holding two images yields a
        // two-element list in response order.
        final List<AlbumImage> albumImages = reader.readList($responseFields[0], new ResponseReader.ListReader<AlbumImage>() {
          @Override
          public AlbumImage read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<AlbumImage>() {
              @Override
              public AlbumImage read(ResponseReader reader) {
                return albumImageFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(albumImages);
      }
    }
  }

  public static class AlbumImage {
    /**
     * Index 0 is __typename (false, so required) and index 1 is foreignImageID (true, so
     * optional). The mapper and the marshaller both address fields by these indices, so reordering
     * this array changes both.
     */
    final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("foreignImageID", "foreignImageID", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String foreignImageID;

    public AlbumImage(final @NotNull String __typename, final String foreignImageID) {
      // A missing __typename fails here with a NullPointerException carrying the given message.
      // foreignImageID may stay null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.foreignImageID = foreignImageID;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public String foreignImageID() {
      return this.foreignImageID;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], foreignImageID);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<AlbumImage> {
      @Override
      public AlbumImage map(final ResponseReader reader) {
        // Reads follow the $responseFields order. A null __typename makes the constructor below
        // throw, which aborts mapping of the whole response.
        final String __typename = reader.readString($responseFields[0]);
        final String foreignImageID = reader.readString($responseFields[1]);
        return new AlbumImage(__typename, foreignImageID);
      }
    }
  }
}
