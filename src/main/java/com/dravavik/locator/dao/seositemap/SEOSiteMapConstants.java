package com.dravavik.locator.dao.seositemap;

/**
 * Fields in an interface are implicitly public static final, so both declaration styles below mean
 * the same thing.
 */
public interface SEOSiteMapConstants {

   // The name under which the SEO data should be stored under.
   public final String SEO_COVERAGE_DATA = "seoCoverageData";
   public final String SEO_DATA_LIST = "seoList";
   public final String SEO_PREVIOUS_SELECTIONS = "seoPreviousSelections";
   public final String SEO_PREVIOUS_SELECTIONS_SIZE = "seoPreviousSelectionsSize";
   public final String SEO_MOST_RECENT_SELECTION = "seoMostRecentSelection";

   /** FOR the PAGER - Amount of items to display on the screen per items. */
   public static final String SEO_PAGING_SIZE = "seo.paging.page.size";
   /**
    * The dotted names look like configuration keys. The camelCase names look like storage keys.
    */
   public static final String SEO_PAGING_MAX = "seo.paging.max.size";
   public static final String SEO_ITEM_SEPARATOR = "seo.item.separator";
   public static final String SEO_LETTER_LIST = "seoLetterList";

  }
