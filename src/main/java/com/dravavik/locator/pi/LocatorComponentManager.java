/*
 * Serves site-map page content: findPageContent stores the shared site-map geography data in the
 * request Context, sets URL elements built by findUrlElement on the context's URL template, then
 * wraps the HTML rendered by the injected SiteMapComponent with the siteMap XPath. The geography
 * data is a static field shared by all instances, built from the SEO service's coverage tree when
 * setSeoDataService is called while it is still null, and rebuilt every three hours by a shared
 * timer. Apart from findPageContent, findUrlElement and flushCache, the ComponentManager methods
 * here do no work and return null or 0.
 */
package com.dravavik.locator.pi;

import com.dravavik.common.geo.Address;
import com.dravavik.locator.dao.seositemap.SEOSiteMapService;
import com.dravavik.profile.component.SiteMapComponent;
import com.dravavik.profile.component.shared.dto.ClientDTO;
import com.dravavik.profile.component.shared.dto.ComponentDataDTO;
import com.dravavik.profile.component.shared.dto.ComponentGeoGroupDTO;
import com.dravavik.profile.component.shared.dto.ComponentTypeDTO;
import com.dravavik.profile.component.shared.dto.GeoDTO;
import com.dravavik.profile.component.shared.dto.GeoTreeDTO;
import com.dravavik.profile.component.shared.dto.GeoType;
import com.dravavik.profile.component.shared.dto.LocalWebsiteDTO;
import com.dravavik.profile.component.shared.dto.LocalWebsiteInstanceDTO;
import com.dravavik.profile.component.shared.dto.LocalWebsitePageDTO;
import com.dravavik.profile.component.shared.dto.SiteMapComponentDataDTO;
import com.dravavik.profile.component.shared.dto.UrlElementDTO;
import com.dravavik.profile.component.shared.dto.UrlElementsDTO;
import com.dravavik.profile.component.shared.dto.UrlTemplateDTO;
import com.dravavik.profile.component.shared.manager.ComponentManager;
import com.dravavik.profile.componentInterface.ComponentContent;
import com.dravavik.profile.componentInterface.ComponentException;
import com.dravavik.profile.componentInterface.Context;
import com.dravavik.profile.componentInterface.SimpleComponentContent;
import com.dravavik.url.construction.UrlConstructor;
import com.dravavik.url.construction.UrlConstructor.UrlTemplateElements;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.collections.TreeNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Needs siteMapComponent and seoDataService set through their setters before findPageContent is
 * called; blueprintElements is optional.
 */
public class LocatorComponentManager implements ComponentManager {

	/**
	 * Keyed by the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Renders the site-map HTML; findPageContent uses it without a null check, so it must be set
	 * first.
	 */
	private SiteMapComponent siteMapComponent;

	/**
	 * One static Timer for the class, so every startTimer call, from any instance, adds another
	 * periodic task to the same background thread.
	 */
	private static final Timer TIMER = new Timer();

	/**
	 * Selects any element whose id attribute is siteMap; sent with the HTML so the caller knows
	 * which element the site map goes into.
	 */
	private final static String X_PATH = "//*[@id=\"siteMap\"]";

	/**
	 * Static and shared by all instances; volatile so a tree rebuilt on the timer thread is seen
	 * by request threads. This class replaces it as a whole rather than filling it in place, so
	 * readers see either the old or the new tree.
	 */
	private static volatile SiteMapComponentDataDTO siteMapComponentDataDTO;

	/**
	 * Source of the coverage tree; setting it triggers the first load, see setSeoDataService.
	 */
	private SEOSiteMapService seoDataService;

	/**
	 * When non-null, these strings become the URL elements in the given order, replacing the six
	 * defaults in findUrlElement.
	 */
	private List<String> blueprintElements;

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#archive(long)
	 */
	public LocalWebsiteInstanceDTO archive(long localWebsiteInstanceID)
			throws ComponentException {
		// Does no work; every call returns null regardless of the ID.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findClient(java.lang.String)
	 */
	public ClientDTO findClient(String clientName) throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findComponentData(long, com.dravavik.profile.componentInterface.Context)
	 */
	public ComponentContent findComponentData(long componentGeoGroupID,
			Context context) throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findComponentTypes()
	 */
	public List<ComponentTypeDTO> findComponentTypes()
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findLocalWebsiteDTO(long)
	 */
	public LocalWebsiteDTO findLocalWebsiteDTO(long localWebsiteID)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findLocalWebsiteDTOs(long)
	 */
	public List<LocalWebsiteDTO> findLocalWebsiteDTOs(long clientID)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findLocalWebsiteInstanceDTO(long, com.dravavik.profile.componentInterface.Context)
	 */
	public LocalWebsiteInstanceDTO findLocalWebsiteInstanceDTO(
			long localWebsiteInstanceID, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findLocalWebsiteInstances(long, java.lang.String, com.dravavik.profile.componentInterface.Context)
	 */
	public List<LocalWebsiteInstanceDTO> findLocalWebsiteInstances(
			long clientID, String localWebsiteInstanceName, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findLocalWebsitePageDTO(long, com.dravavik.profile.componentInterface.Context)
	 */
	public LocalWebsitePageDTO findLocalWebsitePageDTO(
			long localWebsitePageID, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findLocalWebsitePages(long, com.dravavik.profile.componentInterface.Context)
	 */
	public List<LocalWebsitePageDTO> findLocalWebsitePages(
			long localWebsiteInstanceID, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findSiteMapGeographies(long)
	 */
	public GeoTreeDTO findSiteMapGeographies(long localWebsiteInstanceID)
			throws ComponentException {
		// Returns null; the geography tree this class holds is reached through
		// getSiteMapComponentDataDTO instead.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findPageContent(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List, java.lang.String, long, java.lang.String, com.dravavik.profile.componentInterface.Context)
	 */
	public List<ComponentDataDTO> findPageContent(
			String webSiteInstanceName, String domain, String subFolder,
			String relativePageURL, List<Address> addressList, String protocol,
			long port, String contextPath, Context context)
			throws ComponentException {
		//set the SiteMapComponentDataDTO in the context
		context.setSiteMapComponentDataDTO(getSiteMapComponentDataDTO());

		//get the url template
		List<ComponentDataDTO> componentDataDTOs = new ArrayList<ComponentDataDTO>();
		// The context must already carry a UrlTemplateDTO; its URL elements are overwritten on
		// each call, and websiteInstanceName is passed as null, which findUrlElement never reads.
		UrlTemplateDTO urlTemplateDTO = context.getUrlTemplateDTO();
		urlTemplateDTO.setUrlElementsDTO(findUrlElement(protocol, domain, port, contextPath, subFolder, null, context));
		context.setUrlTemplateDTO(urlTemplateDTO);

		//load the site map
		SimpleComponentContent siteMapComponentContent = (SimpleComponentContent) siteMapComponent.getContentByKey(0L, context);
		// Copies the rendered HTML and the insertSubElement flag into a DTO, adding the XPath that
		// says which page element receives it.
		ComponentDataDTO siteMapComponentDataDTO = new ComponentDataDTO();
		siteMapComponentDataDTO.setHtml(siteMapComponentContent.getHtml());
		siteMapComponentDataDTO.setReplaceElement(siteMapComponentContent.insertSubElement());
		siteMapComponentDataDTO.setXpath(X_PATH);
		componentDataDTOs.add(siteMapComponentDataDTO);

		// The list always holds exactly this one entry.
		return componentDataDTOs;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#findUrlElement(java.lang.String, java.lang.String, long, java.lang.String, java.lang.String, java.lang.String, com.dravavik.profile.componentInterface.Context)
	 */
	public UrlElementsDTO findUrlElement(String protocol, String domain,
			long port, String contextPath, String subFolder,
			String websiteInstanceName, Context context)
			throws ComponentException {
		//set the SiteMapComponentDataDTO in the context
		context.setSiteMapComponentDataDTO(getSiteMapComponentDataDTO());

		//create the url pattern for this site map
		UrlElementsDTO urlElementsDTO = new UrlElementsDTO();
		// A null list falls back to the defaults, but an empty list adds no elements at all, so
		// the result is then empty.
		if(getBlueprintElements() != null) {
			for(String element : getBlueprintElements() ) {
				UrlElementDTO urlElementDTO = new UrlElementDTO();
				urlElementDTO.setElement(element);
				urlElementsDTO.addUrlElementDTO(urlElementDTO);
			}
		} else {
			// Six elements are added in this order: page number, postal, city, state, country,
			// page.
			UrlElementDTO pageNumUrlElementDTO = new UrlElementDTO();
			pageNumUrlElementDTO.setElement(UrlConstructor.urlTemplateElementToString(UrlTemplateElements.PAGE_NUMBER));
			urlElementsDTO.addUrlElementDTO(pageNumUrlElementDTO);

			UrlElementDTO postalUrlElementDTO = new UrlElementDTO();
			postalUrlElementDTO.setElement(UrlConstructor.urlTemplateElementToString(UrlTemplateElements.POSTAL));
			urlElementsDTO.addUrlElementDTO(postalUrlElementDTO);

			UrlElementDTO cityUrlElementDTO = new UrlElementDTO();
			cityUrlElementDTO.setElement(UrlConstructor.urlTemplateElementToString(UrlTemplateElements.CITY));
			urlElementsDTO.addUrlElementDTO(cityUrlElementDTO);

			UrlElementDTO stateUrlElementDTO = new UrlElementDTO();
			stateUrlElementDTO.setElement(UrlConstructor.urlTemplateElementToString(UrlTemplateElements.STATE));
			urlElementsDTO.addUrlElementDTO(stateUrlElementDTO);

			UrlElementDTO countryUrlElementDTO = new UrlElementDTO();
			countryUrlElementDTO.setElement(UrlConstructor.urlTemplateElementToString(UrlTemplateElements.COUNTRY));
			urlElementsDTO.addUrlElementDTO(countryUrlElementDTO);

			UrlElementDTO pageUrlElementDTO = new UrlElementDTO();
			pageUrlElementDTO.setElement(UrlConstructor.urlTemplateElementToString(UrlTemplateElements.PAGE));
			urlElementsDTO.addUrlElementDTO(pageUrlElementDTO);
		}

		return urlElementsDTO;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#promote(long)
	 */
	public LocalWebsiteInstanceDTO promote(long localWebsiteInstanceID)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#reject(long)
	 */
	public LocalWebsiteInstanceDTO reject(long localWebsiteInstanceID)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#saveClient(com.dravavik.profile.component.shared.dto.ClientDTO, com.dravavik.profile.componentInterface.Context)
	 */
	public ClientDTO saveClient(ClientDTO client, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#saveComponentData(com.dravavik.profile.componentInterface.ComponentContent, com.dravavik.profile.componentInterface.Context, com.dravavik.profile.component.shared.dto.ComponentTypeDTO)
	 */
	public long saveComponentData(ComponentContent componentContent,
			Context context, ComponentTypeDTO componentType)
			throws ComponentException {
		// Saves nothing and returns 0 whatever the content.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#saveComponentGeoGroup(com.dravavik.profile.component.shared.dto.ComponentGeoGroupDTO, long, com.dravavik.profile.componentInterface.Context)
	 */
	public long saveComponentGeoGroup(
			ComponentGeoGroupDTO componentGeoGroup, long componentInstanceID,
			Context context) throws ComponentException {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#saveLocalWebsiteDTO(com.dravavik.profile.component.shared.dto.LocalWebsiteDTO, long, com.dravavik.profile.componentInterface.Context)
	 */
	public LocalWebsiteDTO saveLocalWebsiteDTO(
			LocalWebsiteDTO localWebsiteDTO, long clientID, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#saveLocalWebsiteInstance(com.dravavik.profile.component.shared.dto.LocalWebsiteInstanceDTO, long, com.dravavik.profile.componentInterface.Context)
	 */
	public LocalWebsiteInstanceDTO saveLocalWebsiteInstance(
			LocalWebsiteInstanceDTO localWebsiteInstance,
			long localWebsiteID, Context context)
			throws ComponentException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#saveLocalWebsitePageDTO(com.dravavik.profile.component.shared.dto.LocalWebsitePageDTO, long, com.dravavik.profile.componentInterface.Context)
	 */
	public LocalWebsitePageDTO saveLocalWebsitePageDTO(
			LocalWebsitePageDTO localWebsitePageDTO,
			long localWebsiteInstanceID, Context context)
			throws ComponentException {
		return null;
	}

	/**
	 * @param siteMapComponent the siteMapComponent to set
	 */
	public void setSiteMapComponent(SiteMapComponent siteMapComponent) {
		this.siteMapComponent = siteMapComponent;
	}

	/**
	 * @return the siteMapComponent
	 */
	public SiteMapComponent getSiteMapComponent() {
		return siteMapComponent;
	}

	/* (non-Javadoc)
	 * @see com.dravavik.profile.component.shared.manager.ComponentManager#flushCache()
	 */
	public void flushCache() throws ComponentException {
		// UnsupportedOperationException is unchecked and not a ComponentException, so callers that
		// catch only ComponentException will not handle it.
		throw new UnsupportedOperationException();
	}

	/*
	 * Loads the SEO coverage data and logs how long it took
	 */
	private void loadSeoCoverageData() throws Exception {
		// Timing uses wall-clock Dates; if the load throws, no time is logged and the exception
		// reaches the caller, setSeoDataService or the timer task.
		Date startDate = new Date();
		//load the coverage data
		Tree seoData = getSeoDataService().getSeoCoverageData();

		//Extract out GeoDTOs and put them in a new SiteMapComponentDataDTO
		convertCoverageData(seoData, null);

		Date endDate = new Date();
		long runTime = endDate.getTime() - startDate.getTime();
		log.info("Loading SEO coverage data took " + runTime + " milliseconds");
	}

	/**
	 * Take the structure produced by the SEOSiteMapService and convert it into 
	 * a SiteMapComponentDataDTO with the same structure with built up GeoDTO entries.
	 * 
	 * @param seoData
	 * @param dto
	 */
	void convertCoverageData(Tree seoData, GeoDTO dto) {
		// The tree is built into a fresh DTO and published to the shared field only at the end, so
		// readers never see a half-built tree and a failed build leaves the previous one in place.
		SiteMapComponentDataDTO tempDTO = new SiteMapComponentDataDTO();
		// The root node itself becomes nothing; its children are the countries.
		List nodes = seoData.getRootElement().getChildren();
		addChildren(nodes, null, GeoType.COUNTRY, tempDTO);
		//done
		siteMapComponentDataDTO = tempDTO;
	}

	/**
	 * Recursively add children to the proper parent GeoDTO or into the temporary 
	 * SiteMapComponentDataDTO.
	 * 
	 * @param nodes
	 * @param dto
	 * @param type
	 * @param tempDTO
	 */
	private void addChildren(List nodes, GeoDTO dto, GeoType type, SiteMapComponentDataDTO tempDTO) { 
		// Each recursion level moves one step down: children of a COUNTRY become STATE, of a STATE
		// become CITY, of a CITY become POSTAL, and any deeper levels stay POSTAL. For a path
		// root, A, B, C, D, E the nodes get COUNTRY, STATE, CITY, POSTAL, POSTAL.
		Iterator nodeIter = nodes.iterator();
		while (nodeIter.hasNext()) {
			TreeNode node = (TreeNode) nodeIter.next();

			GeoDTO newDTO = createGeoDTO(node, dto, type);
			// Top-level nodes, which have no parent DTO, are added straight to the new site-map
			// DTO; all others go to their parent.
			if (dto != null) {
				dto.addChild(newDTO);
			} else {
				tempDTO.addGeoDTO(newDTO);
			}

			//now process the children
			GeoType nextType = null;
			switch (type) {
			case COUNTRY:
				nextType = GeoType.STATE;
				break;

			case STATE:
				nextType = GeoType.CITY;
				break;

			case CITY:
				nextType = GeoType.POSTAL;
				break;

			case POSTAL:
				nextType = GeoType.POSTAL;
				break;

			// Unreached from convertCoverageData, which only passes the four types above; for
			// another type the current node stays added but its children and later siblings are
			// skipped.
			default:
				return;
			}

			addChildren(node.getChildren(), newDTO, nextType, tempDTO);
		}
	}

	/**
	 * Convert the TreeNode into a GeoDTO object.
	 * 
	 * @param node
	 * @param parent
	 * @param type
	 * @return
	 */
	private GeoDTO createGeoDTO(TreeNode node, GeoDTO parent, GeoType type) {
		GeoDTO dto = new GeoDTO();
		dto.setGeoType(type);
		// Node data must be a String or the cast throws ClassCastException. The parent is linked
		// here and the child is added to it by addChildren, so links go both ways.
		dto.setName((String) node.getData());
		dto.setParent(parent);
		return dto;
	}

	/**
	 * @return the seoDataService
	 */
	public SEOSiteMapService getSeoDataService() {
		return seoDataService;
	}

	/**
	 * @param newSeoDataService the seoDataService to set
	 */
	public void setSeoDataService(SEOSiteMapService newSeoDataService) {
		this.seoDataService = newSeoDataService;
		// Only a call made while the shared data is null loads it and starts the timer; later
		// calls on any instance just store the service.
		if (siteMapComponentDataDTO==null) {
			try {
				loadSeoCoverageData();

				//start timer
				startTimer();

			} catch(Exception e) {
				String msg = "Unable to initalize SEO Coverage Data";
				log.error(msg, e);
				// Rethrown unchecked so the failure reaches whoever called the setter; the timer
				// is not started, as startTimer runs only after a successful load.
				throw new RuntimeException(msg, e);
			}
		}
	}

	/**
	 * @return the siteMapComponentDataDTO
	 */
	public SiteMapComponentDataDTO getSiteMapComponentDataDTO() {
		// May be null until setSeoDataService has loaded data; findPageContent puts it in the
		// context either way.
		return siteMapComponentDataDTO;
	}

	/**
	 * @param newSiteMapComponentDataDTO the siteMapComponentDataDTO to set
	 */
	public void setSiteMapComponentDataDTO(SiteMapComponentDataDTO newSiteMapComponentDataDTO) {
		// Replaces the data for every instance, since the field is static.
		siteMapComponentDataDTO = newSiteMapComponentDataDTO;
	}

	/**
	 * Schedules with fixed delay: first reload 3 h after the call, then every 3 h, i.e.
	 * 3*60*60*1000 = 10,800,000 ms. The task reloads through this instance's seoDataService.
	 */
	protected void startTimer() {
		//Update the coverage data
		TIMER.schedule(new TimerTask() {
			public void run() {
				try {
					loadSeoCoverageData();
				} catch(Exception e) {
					// Catching here keeps the task alive: an exception escaping a TimerTask would
					// end the shared Timer thread and stop all further reloads.
					String msg = "Error Occurred while loading coverage data.";
					log.error(msg, e);
				}
			}
		}, 3 * 60 * 60 * 1000, 3 * 60 * 60 * 1000);
	}

	/**
	 * @return the blueprintElements
	 */
	public final List<String> getBlueprintElements() {
		// final, so subclasses cannot change how findUrlElement reads the list.
		return blueprintElements;
	}

	/**
	 * @param newBlueprintElements the blueprintElements to set
	 */
	public final void setBlueprintElements(List<String> newBlueprintElements) {
		// The list is stored as given, not copied, so later changes to it by the caller affect URL
		// building.
		blueprintElements = newBlueprintElements;
	}

}
