package how.draw.direct.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalizedText {
    
    @SerializedName( "en" )
    @Expose
    private String en;
    @SerializedName( "ru" )
    @Expose
    private String ru;
    
    // Falls back to the English text when no translation exists for the language
    public String localize( String lang ) {
        String res = "";
        // A null lang throws NullPointerException in the switch. Unknown codes leave res empty and
        // get the English text.
        switch ( lang ) {
            case "en":
                res = en;
                break;
            case "ru":
                res = ru;
                break;
        }
        return TextUtils.isEmpty( res ) ? en : res;
    }
    
}
