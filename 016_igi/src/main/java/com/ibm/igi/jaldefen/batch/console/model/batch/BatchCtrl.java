package com.ibm.igi.jaldefen.batch.console.model.batch;

import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;

/**
 * The controller the batch operations table reports to: an operation was selected (null for
 * none), or the operations are to be searched again.
 */
public interface BatchCtrl {

	void selectBatchOperation(BatchOperationBean bean);

	void searchBatchOperations();
}
