/*
 * Runtime retention lets BaseFragment read layoutId by reflection, and the annotation applies only
 * to type declarations.
 */
package how.draw.direct.screens;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.TYPE } )
public @interface ScreenLayout {
    int layoutId();
}
