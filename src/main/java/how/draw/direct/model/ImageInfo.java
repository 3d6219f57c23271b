/*
 * Gson model of one drawing whose asset paths are derived from id and size. The folder is the id
 * padded to three digits, index 0 is the preview and 1..size are the steps. For id 7 and size 3
 * that gives images/007/007_0.png and steps 007_1 to 007_3.
 */
package how.draw.direct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ImageInfo {
    
    @SerializedName( "id" )
    @Expose
    private int id;
    @SerializedName( "name" )
    @Expose
    private LocalizedText name;
    @SerializedName( "size" )
    @Expose
    private int size;
    @SerializedName( "author" )
    @Expose
    private String author;
    @SerializedName( "source" )
    @Expose
    private String source;
    
    public String getImageUrl() {
        String name = getFolderName();
        return String.format( Locale.US, "file:///android_asset/images/%s/%s_%d.png", name, name, 0 );
    }
    
    public String[] getImageUrls() {
        String name = getFolderName();
        // The array length is exactly size, so a size of 0 yields an empty array and a negative
        // size throws NegativeArraySizeException here.
        String uris[] = new String[size];
        
        for ( int i = 0; i < size; ++i )
            uris[i] = String.format( Locale.US, "file:///android_asset/images/%s/%s_%d.png", name, name, i + 1 );
        
        return uris;
    }
    
    private String getFolderName() {
        return String.format( Locale.US, "%03d", id );
    }
    
    public int getId() {
        return id;
    }
    
    public String getAuthor() {
        return author;
    }
    
    public String getSource() {
        return source;
    }
    
    public LocalizedText getName() {
        return name;
    }
    
}
