package com.xj.anylogic.objectmodel.elements;

/**
 * The workspace calls begin and end once per transaction, outside its listener-list lock.
 */
public interface IModelChangeTransactionListener {

    /**
     * Callback method called on transaction begin.
     */
    void begin();
    
    /**
     * Callback method called on transaction end.
     */
    void end();
}
