package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.IBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * IModel with implemented cache
 * 
 * 
 * @param <I>
 * @param <F>
 */
public abstract class AbstractCachedIModel<I extends IBean, F extends IBean> implements ITableModel<I, F> {
    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    /**
     * Both flags are public as well as settable through methods. useCache is a one-shot flag:
     * findCached always clears it before returning, so only the call right after
     * setUseCacheOnNextFind can reuse the block.
     */
    public boolean cacheActive;
    public boolean useCache;

    // number of pages cached in one query
    // default initialized by constructor
    private int pageMultiplier;

    // number of page currently cached
    private int cachedPage;

    // total number of found elements
    private int totalNumberOfObjects;

    // cached BeanList
    private BeanList<F> cachedBeanList = new BeanList<F>();

    // cached first element index
    private int indexOfFirstObjectInCache;

    /**
     * clearCache sets cachedPage to -1. No index from pageIndexForGraphPage matches that for a
     * current page of 1 or more, so the first cached read always loads.
     */
    public AbstractCachedIModel(final boolean isCacheActive) {
        pageMultiplier = 10;
        useCache = false;
        cacheActive = isCacheActive;
        clearCache();
    }

    /**
     * Constructor for default cache inactive. If want to activate it you must
     * use the apposite method setCacheActive()
     */
    public AbstractCachedIModel() {
        this(false);
    }

    /**
     * Set the page multiplier in order to define the express max dimension of
     * table.setPaging used in cacheFaultAndUpdate to make the query All changes
     * can be set at runtime
     * 
     * @param aPageMultiplier
     */
    public void setPageMultiplier(int aPageMultiplier) {
        this.pageMultiplier = aPageMultiplier;
    }

    /**
     * Find using IModel find method but with cache. If the cache is not active
     * the normal find() of DataModel is called. If the requested page is not
     * located inside the cached range a new query is made and the cache is
     * changed.
     */
    public BeanList<F> findCached(F bean, Paging page) throws ExceptionConsole {
        // se cache non attiva interroga direttamente
        if (!cacheActive) {
            // The flag is cleared here too, so a request made while the cache was off does not
            // carry over once it is switched on.
            useCache = false;
            return find(bean, page);
        }

        // controllo che il page moltiplier sia maggior di 1 altrimenti
        // utilizzo la normale find()
        if (pageMultiplier <= 1) {
            // Values of 0 or below are clamped to 1, so pageIndexForGraphPage does not divide by
            // zero on later calls unless setPageMultiplier lowers it again.
            pageMultiplier = 1;
            useCache = false;
            return find(bean, page);
        }

        // se non devo usare il memory caching allora lo creo
        if (!useCache) {
            // Without the flag, every call reloads the block, even when the requested page is
            // already cached.
            cacheFaultAndUpdate(bean, page);
        } else {
            // se devo usare il memory caching, controllo se la pagina
            // richiesta rientra in quella in memoria
            if (pageIndexForGraphPage(page) != cachedPage) {
                // se non rientra ricarico in memoria
                cacheFaultAndUpdate(bean, page);
            }
            // se rientra non fa niente
        }
        // resetto il flag useCache
        useCache = false;

        // BeanList definitiva da restituire
        BeanList<F> list;

        // forzo il count() nel caso fosse stato anullato
        page.setCount(totalNumberOfObjects);

        // calcolo l'indice dell'elemento iniziale interrogato
        int queryedStart = page.getPageSize() * (page.getCurrentPage() - 1) - indexOfFirstObjectInCache;

        // restituisce la sotto lista di cache non cambiando il valore di
        // cacheFirstPageIndex
        list = new BeanList<F>();
        // Example: page size 20, current page 13, block start 200 gives 20*12-200 = 40, so the
        // sublist starts at cached row 40.
        list.addAll(cachedBeanList.subList(queryedStart, queryedStart + page.getCountInPage()));
        list.setPaging(page);

        return list;
    }

    /**
     * The cache not include the graphPage requested. This function
     * reinitializes the cache and ask to DataModel the whole PageMultiplied
     * range.
     * 
     * @param bean
     * @param graphPage
     * @throws ExceptionConsole
     */
    protected void cacheFaultAndUpdate(F bean, Paging graphPage) throws ExceptionConsole {

        // genero il nuovo page immettendo come pagesize quella
        // dell'elemento
        // relativo in Graph component moltiplicata per il moltiplicatore
        Paging paging = new Paging();
        // One query fetches pageMultiplier table pages as a single large page. Example: page size
        // 20 with multiplier 10 queries pages of 200 rows.
        paging.setPageSize(graphPage.getPageSize() * pageMultiplier);
        paging.setCurrentPage(pageIndexForGraphPage(graphPage));

        // ridefinisco l'intera cache con una nuova find
        cachedBeanList = find(bean, paging);
        // aggiorno i valori di cache
        paging = cachedBeanList.getPaging();
        // If find returns a list without paging, a fresh Paging supplies the count and the page.
        if (paging == null)
            paging = new Paging();
        totalNumberOfObjects = paging.getCount();
        cachedPage = paging.getCurrentPage();
        // Example: cached block page 2 with size 200 gives 200 as the first cached row index.
        indexOfFirstObjectInCache = (cachedPage - 1) * paging.getPageSize();
    }

    /**
     * Compute the page for DataModelQuery related to the Graph Component
     * request
     * 
     * @param graphPage
     * @return index of the cached page containing the requested page
     */
    protected int pageIndexForGraphPage(Paging graphPage) {
        // Example: multiplier 10 maps table pages 1-10 to block 1, 11-20 to block 2, and 25 to
        // block 3.
        return (graphPage.getCurrentPage() - 1) / pageMultiplier + 1;
    }

    /**
     * Use cache on next find() call
     */
    public void setUseCacheOnNextFind() {
        useCache = true;
    }

    /**
     * Clear all cache memory.
     */
    protected void clearCache() {
        cachedBeanList.clear();
        totalNumberOfObjects = 0;
        indexOfFirstObjectInCache = 0;
        // Any value no real block index can take works here; -1 forces the next cached read to
        // reload.
        cachedPage = -1;
    }

    /**
     * 
     * @return true if the cache is active
     */
    public boolean isCacheActive() {
        return cacheActive;
    }

    /**
     * Set if table needs cache or not
     * 
     * @param flag
     */
    public void setCacheActive(boolean flag) {
        cacheActive = flag;
    }

}
