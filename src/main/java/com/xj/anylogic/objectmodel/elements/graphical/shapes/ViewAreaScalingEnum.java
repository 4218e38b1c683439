/*
 * Enumerates the scaling modes a view area can take and maps each mode to the text of the matching
 * ViewArea constant through EngineConstantProvider, so ZOOM_TO_FIT yields "ViewArea.ZOOM_TO_FIT".
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.EngineConstantProvider;

public enum ViewAreaScalingEnum implements EngineConstantProvider {
   /**
    * Each constant returns its engine text from its own body, and each text is the constant's own
    * name qualified with ViewArea, so a new mode needs a body that returns its own qualified name.
    */
   NONE{
       @Override
       public String getEngineConstant() {
           return "ViewArea.NONE";
       }
   },
   SPECIFIED_ZOOM{
       @Override
       public String getEngineConstant() {
           return "ViewArea.SPECIFIED_ZOOM";
       }
   },
   ZOOM_TO_FIT{
       @Override
       public String getEngineConstant() {return "ViewArea.ZOOM_TO_FIT";}
   },
   ZOOM_TO_WIDTH{
       @Override
       public String getEngineConstant() {
           return "ViewArea.ZOOM_TO_WIDTH";
       }
   },
   ZOOM_TO_HEIGHT{
       @Override
       public String getEngineConstant() {
           return "ViewArea.ZOOM_TO_HEIGHT";
       }
   },
   SHRINK_TO_FIT{
       @Override
       public String getEngineConstant() {
           return "ViewArea.SHRINK_TO_FIT";
       }
   },
   SHRINK_TO_HEIGHT{
       @Override
       public String getEngineConstant() {
           return "ViewArea.SHRINK_TO_HEIGHT";
       }
   },
   SHRINK_TO_WIDTH{
       @Override
       public String getEngineConstant() {
           return "ViewArea.SHRINK_TO_WIDTH";
       }
   }
}
