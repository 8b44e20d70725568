/*
 * Defines the getAllGalleries GraphQL query for the Apollo client: one page of albums, requested
 * by page index, page size and sort key. A caller builds it with the constructor or the Builder,
 * and both create an immutable Variables object. The request composer sends the query document
 * plus those variables, which the Variables marshaller writes. The response parser calls
 * responseFieldMapper, whose Data.Mapper reads the albums list and hands each item to
 * Album.Mapper. That mapper reads fields by position in Album.$responseFields. Data and Album
 * compare by value, cache their toString and hashCode after the first call, and can be written
 * back out through their marshallers.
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

import type.CustomType;

public final class GetAllGalleriesQuery implements Query<GetAllGalleriesQuery.Data, GetAllGalleriesQuery.Data, GetAllGalleriesQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); it is passed along with the document to the
   * request composer.
   */
  public static final String OPERATION_ID = "5c055f4af272a45ef841aed6d0609424d2472456245d7de6f0d3a3f60be5dcdf";

  /**
   * Minified once, when the class loads. The field names selected here must match the names in
   * Data and Album $responseFields, because the mappers read the response by those names. All
   * three variables are declared non-null (Int!, String!) in the document.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getAllGalleries($pageIndex: Int!, $pageSize: Int!, $sortBy: String!) {\n"
        + "  albums(pageIndex: $pageIndex, pageSize: $pageSize, sortBy: $sortBy) {\n"
        + "    __typename\n"
        + "    albumID\n"
        + "    albumName\n"
        + "    thumbnails\n"
        + "    imageCount\n"
        + "    isMobile\n"
        + "    albumSize\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getAllGalleries";
    }
  };

  private final GetAllGalleriesQuery.Variables variables;

  /**
   * Only sortBy is checked, because the two ints are primitives and cannot be null; a page index
   * or size of 0 or below is passed through unchanged.
   */
  public GetAllGalleriesQuery(int pageIndex, int pageSize, String sortBy) {
    Utils.checkNotNull(sortBy, "sortBy == null");
    variables = new GetAllGalleriesQuery.Variables(pageIndex, pageSize, sortBy);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is used both as the raw response type and as the wrapped type, so nothing needs
   * converting.
   */
  @Override
  public GetAllGalleriesQuery.Data wrapData(GetAllGalleriesQuery.Data data) {
    return data;
  }

  @Override
  public GetAllGalleriesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetAllGalleriesQuery.Data> responseFieldMapper() {
    return new GetAllGalleriesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads the JSON response from the source; the parser uses responseFieldMapper() to turn its
   * data section into a Data instance.
   */
  @Override
  public Response<GetAllGalleriesQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload can do the parsing.
   */
  @Override
  public Response<GetAllGalleriesQuery.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetAllGalleriesQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetAllGalleriesQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Sends the full query document and turns off automatic persisted queries; the three-argument
   * overload below lets callers choose both flags.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters);
  }

  /**
   * Holds the query arguments in two forms: typed fields for the marshaller, and a name-to-value
   * map for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final int pageIndex;

    private final int pageSize;

    private final String sortBy;

    /**
     * LinkedHashMap keeps the insertion order pageIndex, pageSize, sortBy. The field is transient,
     * so it is not serialized with the object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(int pageIndex, int pageSize, String sortBy) {
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
      this.sortBy = sortBy;
      this.valueMap.put("pageIndex", pageIndex);
      this.valueMap.put("pageSize", pageSize);
      this.valueMap.put("sortBy", sortBy);
    }

    public int pageIndex() {
      return pageIndex;
    }

    public int pageSize() {
      return pageSize;
    }

    public String sortBy() {
      return sortBy;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot change the stored arguments through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same three values under the same names as valueMap. These names must match
      // $pageIndex, $pageSize and $sortBy in QUERY_DOCUMENT for the server to bind them.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeInt("pageIndex", pageIndex);
          writer.writeInt("pageSize", pageSize);
          writer.writeString("sortBy", sortBy);
        }
      };
    }
  }

  /**
   * Fluent alternative to the constructor. Ints that are never set stay 0, but sortBy must be set
   * or build() fails its null check.
   */
  public static final class Builder {
    private int pageIndex;

    private int pageSize;

    private String sortBy;

    Builder() {
    }

    public Builder pageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
      return this;
    }

    public Builder pageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public Builder sortBy(String sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    public GetAllGalleriesQuery build() {
      Utils.checkNotNull(sortBy, "sortBy == null");
      return new GetAllGalleriesQuery(pageIndex, pageSize, sortBy);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single optional list field, albums; its argument map ties each argument to the query
     * variable of the same name. The mapper and the marshaller both refer to it as index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("albums", "albums", new UnmodifiableMapBuilder<String, Object>(3)
        .put("pageIndex", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "pageIndex")
        .build())
        .put("pageSize", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "pageSize")
        .build())
        .put("sortBy", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "sortBy")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, because the field is declared optional in $responseFields.
     */
    final List<Album> albums;

    private transient volatile String $toString;

    /**
     * $hashCodeMemoized separates "not computed yet" from a real hash that happens to be 0.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<Album> albums) {
      this.albums = albums;
    }

    public List<Album> albums() {
      return this.albums;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes albums as a list and delegates each element to that Album's own marshaller.
          writer.writeList($responseFields[0], albums, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Album $item : (List<Album>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "albums=" + albums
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
        // Two Data objects are equal when both albums are null or the lists are equal element by
        // element.
        return (this.albums == null) ? (that.albums == null) : this.albums.equals(that.albums);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1, multiplies by 1000003, then XORs in the albums hash. With an empty list,
      // whose hash is 1, the result is 1000003 ^ 1 = 1000002; with null albums it is 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (albums == null) ? 0 : albums.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per mapper and reused for every album in the list.
       */
      final Album.Mapper albumFieldMapper = new Album.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the albums array and turns each element into an Album through the nested object
        // reader.
        final List<Album> albums = reader.readList($responseFields[0], new ResponseReader.ListReader<Album>() {
          @Override
          public Album read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Album>() {
              @Override
              public Album read(ResponseReader reader) {
                return albumFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(albums);
      }
    }
  }

  public static class Album {
    /**
     * Fields in the order the marshaller and Mapper use them by index. Only __typename, albumID
     * and isMobile are required (the false flag); the rest may be absent. albumID uses the ID
     * custom type and albumSize the LONG custom type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("albumID", "albumID", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("albumName", "albumName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("thumbnails", "thumbnails", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("imageCount", "imageCount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isMobile", "isMobile", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("albumSize", "albumSize", null, true, CustomType.LONG, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String albumID;

    final String albumName;

    final List<String> thumbnails;

    final Integer imageCount;

    final boolean isMobile;

    /**
     * Typed as Object because the value comes from the scalar adapter registered for
     * CustomType.LONG.
     */
    final Object albumSize;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Fails if __typename or albumID is null; every other field may be null except isMobile, which
     * is a primitive.
     */
    public Album(String __typename, String albumID, String albumName,
        List<String> thumbnails, Integer imageCount, boolean isMobile,
        Object albumSize) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.albumID = Utils.checkNotNull(albumID, "albumID == null");
      this.albumName = albumName;
      this.thumbnails = thumbnails;
      this.imageCount = imageCount;
      this.isMobile = isMobile;
      this.albumSize = albumSize;
    }

    public String __typename() {
      return this.__typename;
    }

    public String albumID() {
      return this.albumID;
    }

    public String albumName() {
      return this.albumName;
    }

    public List<String> thumbnails() {
      return this.thumbnails;
    }

    public Integer imageCount() {
      return this.imageCount;
    }

    public boolean isMobile() {
      return this.isMobile;
    }

    public Object albumSize() {
      return this.albumSize;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // These casts hold because indexes 1 and 6 were created with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], albumID);
          writer.writeString($responseFields[2], albumName);
          // Writes thumbnails as a list of plain strings, one item at a time.
          writer.writeList($responseFields[3], thumbnails, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (String $item : (List<String>) items) {
                listItemWriter.writeString($item);
              }
            }
          });
          writer.writeInt($responseFields[4], imageCount);
          writer.writeBoolean($responseFields[5], isMobile);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], albumSize);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Album{"
          + "__typename=" + __typename + ", "
          + "albumID=" + albumID + ", "
          + "albumName=" + albumName + ", "
          + "thumbnails=" + thumbnails + ", "
          + "imageCount=" + imageCount + ", "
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
        // __typename and albumID are compared directly because the constructor ensures neither is
        // null; every other reference field uses the null-aware pattern.
        return this.__typename.equals(that.__typename)
         && this.albumID.equals(that.albumID)
         && ((this.albumName == null) ? (that.albumName == null) : this.albumName.equals(that.albumName))
         && ((this.thumbnails == null) ? (that.thumbnails == null) : this.thumbnails.equals(that.thumbnails))
         && ((this.imageCount == null) ? (that.imageCount == null) : this.imageCount.equals(that.imageCount))
         && this.isMobile == that.isMobile
         && ((this.albumSize == null) ? (that.albumSize == null) : this.albumSize.equals(that.albumSize));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Builds the hash with the same step for each field in declaration order: multiply by
        // 1000003, then XOR in the field's hash, with 0 for null. For example, after the first
        // step h is 1000003 ^ __typename.hashCode(), and that value is multiplied again before
        // albumID is mixed in.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= albumID.hashCode();
        h *= 1000003;
        h ^= (albumName == null) ? 0 : albumName.hashCode();
        h *= 1000003;
        h ^= (thumbnails == null) ? 0 : thumbnails.hashCode();
        h *= 1000003;
        h ^= (imageCount == null) ? 0 : imageCount.hashCode();
        h *= 1000003;
        // Uses Boolean's hash so the primitive contributes the same value as a boxed Boolean
        // would.
        h ^= Boolean.valueOf(isMobile).hashCode();
        h *= 1000003;
        h ^= (albumSize == null) ? 0 : albumSize.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Album> {
      @Override
      public Album map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID custom type is read into a String, matching the albumID field.
        final String albumID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String albumName = reader.readString($responseFields[2]);
        final List<String> thumbnails = reader.readList($responseFields[3], new ResponseReader.ListReader<String>() {
          @Override
          public String read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        final Integer imageCount = reader.readInt($responseFields[4]);
        final boolean isMobile = reader.readBoolean($responseFields[5]);
        final Object albumSize = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
        // The constructor applies its null checks here, so a response without __typename or
        // albumID fails while it is being mapped.
        return new Album(__typename, albumID, albumName, thumbnails, imageCount, isMobile, albumSize);
      }
    }
  }
}
