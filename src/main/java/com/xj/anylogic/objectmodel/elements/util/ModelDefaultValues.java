/*
 * Holds default values for new model elements as interface constants, which are implicitly public,
 * static and final. Most defaults are strings of code text rather than numbers, from plain
 * literals such as "10" to the full expression used for density map colors.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;

public interface ModelDefaultValues {

  String DEFAULT_AGENT_VELOCITY_CODE = "10";

  String DEFAULT_ENVIRONMENT_WH_CODE = "500";
  String DEFAULT_ENVIRONMENT_Zh_CODE = "0";
  String DEFAULT_ENVIRONMENT_RC_CODE = "100";
  String DEFAULT_ENVIRONMENT_STEP_DURATION_CODE = "1.0";
  String DEFAULT_ENVIRONMENT_CPA_CODE = "2";
  String DEFAULT_ENVIRONMENT_CRC_CODE = "50";
  String DEFAULT_ENVIRONMENT_NLF_CODE = "0.95";
  String DEFAULT_ENVIRONMENT_M_CODE = "10";

  boolean DEFAULT_AGENT_ROTATE_ANIMATION_TOWARDS_MOVEMENT = true;
  boolean DEFAULT_AGENT_ROTATE_ANIMATION_VERTICALLY = false;

  String DEFAULT_EO_REPLICATION_CODE = "100";
  String DEFAULT_EO_COORDINATE_CODE = "0";

  String DEFAULT_FUNCTION_RETURN_TYPE = "double";

  ShapeDrawModeEnum DEFAULT_SHAPE_DRAW_MODE = ShapeDrawModeEnum.SHAPE_DRAW_2D3D;
  Integer DEFAULT_Z_HEIGHT = 10;

  /**
   * Color defaults are kept as Integer values, like DEFAULT_Z_HEIGHT, rather than as code strings.
   */
  Integer DEFAULT_MARKUP_COLOR = -14774017;
  Integer DEFAULT_PALLET_RACK_COLOR = -1644806;
  Integer DEFAULT_WALL_COLOR = -3308225;
  Integer DEFAULT_PED_MARKUP_COLOR = -16744448;
  Integer DEFAULT_PED_INVERSE_MARKUP_COLOR = -65281;

  String DEFAULT_DENSITY_MAP_CUSTOM_COLOR = "density > self.getCriticalDensity() * 0.7 ? red: transparent";
  String DEFAULT_COLLECTION_INITIALIZER_CODE = "{}";

}
