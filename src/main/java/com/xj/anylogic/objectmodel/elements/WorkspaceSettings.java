package com.xj.anylogic.objectmodel.elements;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Класс дескриптор свойств рабочей области
 */
public class WorkspaceSettings {

  /**
   * История экспорта элементов диаграмм в графические файлы.
   * ключ - id элемента, значение - путь к файлу
   */
  private Map<Long, String> exportHistory = null;

  /**
   *  Проекции exportHistory по ключам (id элемента).
   */
  private List<Long> exportedElementIds = null;

  /**
   * История полных путей к открытым моделям
   */
  private List<String> openModelsHistory = new LinkedList<String>();

  private final Map<String, Object> customProperties = new HashMap<String, Object>();

  /**
   * Добавляет "труп" - путь к сохраненному графическому файлу, по ID соответствующего элемента диаграммы
   * @param elId Ид эдемента диаграммы
   * @param exportResultPath полный путь к сохраненной  диаграмме
   */
  public void addToExportHistory(Long elId, String exportResultPath) {
    // Both structures are created together. exportedElementIds lists the keys of exportHistory,
    // with the most recently exported id last.
    if (exportHistory == null || exportedElementIds == null) {
      exportHistory = new HashMap<Long, String>();
      exportedElementIds = new LinkedList<Long>();
    }
    String result = exportHistory.put(elId, exportResultPath);
    if (result != null) {
      // elId is a Long, so List.remove(Object) is used, not remove(int index). A repeated export
      // moves the id to the end instead of adding it twice.
      exportedElementIds.remove(elId);
    }
    exportedElementIds.add(elId);

  }

  /**
   * Удаляет из истории "трупов" информацию об экспортрированом элементе
   * @param elId Ид эдемента диаграммы
   */
  public void removeFromExportHistory(Long elId) {
    if (exportHistory != null)
      exportHistory.remove(elId);
    if (exportedElementIds != null)
      exportedElementIds.remove(elId);
  }

  public void addModelFileToHistory(String path) {
    // перемещаем на последнюю теущую модель
    if (openModelsHistory.contains(path))
      openModelsHistory.remove(path);
    // The history is capped at MAX_MODELS_HISTORY_SIZE (30). An existing path is removed first, so
    // re-adding never drops another entry. With 30 entries, a new path drops index 0 before it is
    // appended.
    if (openModelsHistory.size() == MAX_MODELS_HISTORY_SIZE) {
      openModelsHistory.remove(0);
    }
    openModelsHistory.add(path);
  }

  public void addModelFileToHistoryBeginning(String path) {
    if (openModelsHistory.contains(path))
      openModelsHistory.remove(path);
    if (openModelsHistory.size() == MAX_MODELS_HISTORY_SIZE) {
      openModelsHistory.remove(0);
    }
    openModelsHistory.add(0, path);
  }

  public List<String> getOpenModelsHistory() {
    return Collections.unmodifiableList(openModelsHistory);
  }

  /**
   * Удаляет ссылку на модель из истории открытых моделей
   *
   * @param path полный путь к файлу
   */
  public void removeModelFileFromHistory(String path) {
    openModelsHistory.remove(path);
  }

  /**
   * Возвращает полный путь к экспортированной диаграмме
   *
   * @param elementId Ид эдемента диаграммы
   * @return полный путь к экспортированной диаграмме. null если такая диаграмама не найдена
   */
  public String getExportHistory(Long elementId) {
    return exportHistory != null ? exportHistory.get(elementId) : null;
  }

  /**
   * *Возвращает коллекцию ID элементов, по которым сохранена история экспорта диаграмм
   *
   * @return коллекцию ID элементов, по которым сохранена история экспорта диаграмм
   */
  public List<Long> getExportedElementIds() {
    // Both branches return read-only lists.
    return exportedElementIds != null ? Collections.unmodifiableList(exportedElementIds) : Collections.EMPTY_LIST;
  }

  public Map<String, Object> getCustomProperties() {
    // This returns a read-only view, so changes must go through setCustomProperty.
    return Collections.unmodifiableMap(customProperties);
  }

  public Object getCustomProperty(String key) {
    return customProperties.get(key);
  }

  public <T> T getCustomProperty(String key, T defaultValue) {
    final Object obj = customProperties.get(key);
    // The cast is unchecked, so a wrong T only fails as a ClassCastException at the caller. A
    // missing key or a stored null gives defaultValue.
    return obj != null ? (T) obj : defaultValue;
  }

  public void setCustomProperty(String key, Object value) {
    customProperties.put(key, value);
  }

  /**
   * Максимальное число моделей в истории
   */
  private static final int MAX_MODELS_HISTORY_SIZE = 30;
}
