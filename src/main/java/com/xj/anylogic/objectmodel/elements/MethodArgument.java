package com.xj.anylogic.objectmodel.elements;

/**
 * Fields are exposed by index: 0 is the name and 1 is the type. getFieldCount, getFieldValue and
 * setFieldValue must stay in step.
 */
public class MethodArgument implements IFieldList, ITypedParameter, Cloneable {
  private String name;
  private String type;
  
  /**
   * Создаёт аргумент метода
   *
   * @param argName     имя аргумента
   * @param typeName    имя типа аргумента
   */
  public MethodArgument(String argName, String typeName) {
    this.name = argName;
    this.type = typeName;
  }
  
  /**
   * Возвращает имя аргумента метода
   */
  @Override
  public String getName() {
    return name;
  }
  
  /**
   * Устанавливает имя аргумента метода
   *
   * @param name Новое имя
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * Возвращает тип аргумента метода
   */
  @Override
  public String getType() {
    return type;
  }
  
  /** Устанавливает тип аргумента метода */
  public void setType(String newType) {
    this.type = newType;
  }

  /**
   * Создаёт копию аргумента метода
   */
  @Override
  public Object clone()
  {
    // The copy is built from the two strings, so it has the same name and type as this argument.
    return new MethodArgument(name, type);
  }

  /**{@inheritDoc}*/
  @Override
  public int getFieldCount() {
    return 2;
  }

  /**{@inheritDoc}*/
  @Override
  public Object getFieldValue(int index) {
    switch (index) {
      case 0:
        return getName();
      case 1:
        return getType();
    }
    throw new IndexOutOfBoundsException("Index: "+index+", Size: "+getFieldCount());
  }

  /**{@inheritDoc}*/
  @Override
  public void setFieldValue(int index, Object value) {
    switch (index) {
      case 0: {
        // The value is cast to String. Any other type throws ClassCastException, while null is
        // stored as is.
        setName((String) value);
        return;
      }
      case 1: {
        setType((String) value);
        return;
      }
    }
    throw new IndexOutOfBoundsException("Index: "+index+", Size: "+getFieldCount());
  }
  
}
