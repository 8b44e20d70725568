/*
 * Defines a GraphQL query that fetches one album by its ID and converts between the wire form and
 * typed Java objects using the Apollo runtime. A caller builds the query with an album ID, through
 * the constructor or the Builder, and the ID is stored in Variables. Variables supplies that ID
 * both as a read-only map and as a marshaller that writes it as an ID scalar. composeRequestBody
 * packages the operation for sending, and every parse overload hands the response to Apollo's
 * parser together with this query. Data.Mapper and Album.Mapper then build immutable Data and
 * Album values, whose field tables, mappers and marshallers must stay in step by index.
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
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;

import type.CustomType;

public final class GetGalleryByIdQuery implements Query<GetGalleryByIdQuery.Data, GetGalleryByIdQuery.Data, GetGalleryByIdQuery.Variables> {
  /**
   * Opaque identifier returned by operationId(); keep it unchanged together with QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "1f038084c3c7a2bd1da2934a1a9b4b6ccbe7ad7739b80606c52a98e9a0735042";

  /**
   * Minified once at class load, so every request reuses the same string. The selected album
   * fields must stay in step with Album.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getGalleryById($albumId: ID!) {\n"
      + "  album(albumId: $albumId) {\n"
      + "    __typename\n"
      + "    albumID\n"
      + "    albumName\n"
      + "    description\n"
      + "    createdDate\n"
      + "    sortMode\n"
      + "    isMobile\n"
      + "    albumSize\n"
      + "  }\n"
      + "}"
  );

  /**
   * One shared instance returned by name(); its string matches the operation name inside
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getGalleryById";
    }
  };

  /**
   * Set once in the constructor and returned by variables().
   */
  private final GetGalleryByIdQuery.Variables variables;

  /**
   * Rejects a null albumId before building Variables, so every instance carries a non-null ID.
   */
  public GetGalleryByIdQuery(@NotNull String albumId) {
    Utils.checkNotNull(albumId, "albumId == null");
    variables = new GetGalleryByIdQuery.Variables(albumId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetGalleryByIdQuery.Variables variables() {
    return variables;
  }

  /**
   * Each call makes a new mapper, and that mapper holds its own Album.Mapper for the nested
   * object.
   */
  @Override
  public ResponseFieldMapper<GetGalleryByIdQuery.Data> responseFieldMapper() {
    return new GetGalleryByIdQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other three parse overloads all end up here.
   */
  @Override
  public Response<GetGalleryByIdQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetGalleryByIdQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetGalleryByIdQuery.Data> parse(final BufferedSource source) throws IOException {
    // Without explicit adapters, ScalarTypeAdapters.DEFAULT is used; the ByteString overload below
    // does the same.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetGalleryByIdQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersist false and withQueryDocument true, in the parameter order of the
    // three-argument overload.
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

  /**
   * Data is both the operation data and the wrapped result type, so it is returned unchanged.
   */
  @Override
  public GetGalleryByIdQuery.Data wrapData(GetGalleryByIdQuery.Data data) {
    return data;
  }

  /**
   * Fluent alternative to the constructor. albumId starts null, so build() fails unless
   * albumId(...) was called with a non-null value.
   */
  public static final class Builder {
    private @NotNull String albumId;

    Builder() {
    }

    public Builder albumId(@NotNull String albumId) {
      this.albumId = albumId;
      return this;
    }

    public GetGalleryByIdQuery build() {
      Utils.checkNotNull(albumId, "albumId == null");
      return new GetGalleryByIdQuery(albumId);
    }
  }

  /**
   * Holds the query's single variable in two forms: a field for the accessor and an ordered map
   * for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String albumId;

    /**
     * Insertion-ordered and transient, so it is left out of serialization. It is filled only in
     * the constructor, and callers only ever see a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String albumId) {
      this.albumId = albumId;
      this.valueMap.put("albumId", albumId);
    }

    public @NotNull String albumId() {
      return albumId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written through the ID custom scalar rather than as a plain string.
          writer.writeCustom("albumId", CustomType.ID, albumId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The album field takes one argument, albumId. Its value refers to the query variable of the
     * same name rather than to a literal. The true flag marks the field optional, which is why
     * album may be null.
     */
    final static ResponseField[] $responseFields = {
      ResponseField.forObject("album", "album", new UnmodifiableMapBuilder<String, Object>(1)
        .put("albumId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "albumId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final Album album;

    public Data(final Album album) {
      this.album = album;
    }

    public Album album() {
      return this.album;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          // A missing album is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[0], album != null ? album.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first use and cached; album is final, so the cached text stays valid.
      if($toString == null){
        $toString = "Data{"
          + "album=" + album
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return (this.album == null) ? (that.album == null) : this.album.equals(that.album);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and cached. Example: with album null, h becomes 1 * 1000003 = 1000003, then
      // 1000003 ^ 0 = 1000003. The hash is stored before the flag is set, so a thread that sees
      // the flag as true also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (album == null) ? 0 : album.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Caches for toString and hashCode. They are transient so they stay out of serialization, and
     * volatile so other threads see the stored values.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<GetGalleryByIdQuery.Data> {
      /**
       * One Album mapper per Data mapper, reused for each album that is read.
       */
      final Album.Mapper albumFieldMapper = new Album.Mapper();

      @Override
      public GetGalleryByIdQuery.Data map(final ResponseReader reader) {
        // The nested reader delegates to albumFieldMapper to build the album from its sub-fields.
        final Album album = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Album>() {
          @Override
          public Album read(ResponseReader reader) {
            return albumFieldMapper.map(reader);
          }
        });
        return new GetGalleryByIdQuery.Data(album);
      }
    }
  }

  public static class Album {
    /**
     * Indexed table of the eight selected fields. Mapper and the marshaller address entries by
     * position and cast entries 1, 4 and 7 to CustomTypeField, so reordering the array or changing
     * an entry's kind breaks both. The boolean in each entry is the optional flag: albumName,
     * description and albumSize may be null, and the rest are required.
     */
    final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("albumID", "albumID", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("albumName", "albumName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdDate", "createdDate", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("sortMode", "sortMode", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isMobile", "isMobile", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("albumSize", "albumSize", null, true, CustomType.LONG, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String albumID;

    final String albumName;

    final String description;

    /**
     * Held as Object because it is read through the DATETIME custom scalar; albumSize is held the
     * same way with LONG.
     */
    final Object createdDate;

    final int sortMode;

    final boolean isMobile;

    final Object albumSize;

    /**
     * Required references are checked for null here, while the three optional fields may be null.
     * sortMode and isMobile are primitives, so they cannot be null.
     */
    public Album(final @NotNull String __typename, final @NotNull String albumID, final String albumName,
        final String description, final @NotNull Object createdDate, final int sortMode,
        final boolean isMobile, final Object albumSize) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.albumID = Utils.checkNotNull(albumID, "albumID == null");
      this.albumName = albumName;
      this.description = description;
      this.createdDate = Utils.checkNotNull(createdDate, "createdDate == null");
      this.sortMode = sortMode;
      this.isMobile = isMobile;
      this.albumSize = albumSize;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String albumID() {
      return this.albumID;
    }

    public String albumName() {
      return this.albumName;
    }

    public String description() {
      return this.description;
    }

    public @NotNull Object createdDate() {
      return (Object) this.createdDate;
    }

    public int sortMode() {
      return this.sortMode;
    }

    public boolean isMobile() {
      return this.isMobile;
    }

    public Object albumSize() {
      return (Object) this.albumSize;
    }

    /**
     * Writes each field in table order, using the custom-scalar writer for the ID, DATETIME and
     * LONG entries.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], albumID);
          writer.writeString($responseFields[2], albumName);
          writer.writeString($responseFields[3], description);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], createdDate);
          writer.writeInt($responseFields[5], sortMode);
          writer.writeBoolean($responseFields[6], isMobile);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[7], albumSize);
        }
      };
    }

    @Override
    public String toString() {
      if($toString == null){
        $toString = "Album{"
          + "__typename=" + __typename + ", "
          + "albumID=" + albumID + ", "
          + "albumName=" + albumName + ", "
          + "description=" + description + ", "
          + "createdDate=" + createdDate + ", "
          + "sortMode=" + sortMode + ", "
          + "isMobile=" + isMobile + ", "
          + "albumSize=" + albumSize
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Album) {
        Album that = (Album) o;
        // Required fields are compared directly because the constructor rules out null for them;
        // optional ones are compared null-safely.
        return (this.__typename.equals(that.__typename))
         && (this.albumID.equals(that.albumID))
         && ((this.albumName == null) ? (that.albumName == null) : this.albumName.equals(that.albumName))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && (this.createdDate.equals(that.createdDate))
         && (this.sortMode == that.sortMode)
         && (this.isMobile == that.isMobile)
         && ((this.albumSize == null) ? (that.albumSize == null) : this.albumSize.equals(that.albumSize));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same scheme as Data: for each field, multiply h by 1000003 and then XOR in that
      // field's hash. A boolean adds 1231 for true and 1237 for false, the values Boolean.hashCode
      // uses, and a null optional adds 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= albumID.hashCode();
        h *= 1000003;
        h ^= (albumName == null) ? 0 : albumName.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= createdDate.hashCode();
        h *= 1000003;
        h ^= sortMode;
        h *= 1000003;
        h ^= isMobile ? 1231 : 1237;
        h *= 1000003;
        h ^= (albumSize == null) ? 0 : albumSize.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Reads the fields in table order and passes them to the constructor, which throws if a
     * required string or createdDate comes back null.
     */
    public static final class Mapper implements ResponseFieldMapper<Album> {
      @Override
      public Album map(final ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String albumID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String albumName = reader.readString($responseFields[2]);
        final String description = reader.readString($responseFields[3]);
        final Object createdDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final int sortMode = reader.readInt($responseFields[5]);
        final boolean isMobile = reader.readBoolean($responseFields[6]);
        final Object albumSize = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        return new Album(__typename, albumID, albumName, description, createdDate, sortMode, isMobile, albumSize);
      }
    }
  }
}
