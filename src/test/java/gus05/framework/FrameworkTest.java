/*
 * Tests the framework registry: some entity names give the same instance on every call, while
 * others give a new one each time. Each entity's data map is kept apart. Resources.data().save()
 * writes these maps to disk, where a new AppData over the same directory reads them back.
 */
package gus05.framework;

import static org.junit.jupiter.api.Assertions.*;

import gus05.framework.app.AppData;
import gus05.framework.app.Resources;
import gus05.framework.core.Outside;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FrameworkTest
{
	@Test
	void sharedNamesGiveOneInstanceOthersANewOne() throws Exception
	{
		assertSame(Outside.entity("app.pers"), Outside.entity("app.pers"));
		assertSame(Outside.entity("gus.app.watchrelease.infos"), Outside.entity("gus.app.watchrelease.infos"));
		assertNotSame(Outside.entity("gus.io.outputstream.builder"), Outside.entity("gus.io.outputstream.builder"));
		// Two different names never give the same object.
		assertNotSame(Outside.entity("app.supportstart"), Outside.entity("app.supportexit"));
	}

	@Test
	void dataMapIsPerEntityAndSurvivesSaveAndReload() throws Exception
	{
		Object infos = Outside.entity("gus.app.watchrelease.infos");
		Map a = (Map)Outside.resource(infos, "defaultdatamap");
		Map b = (Map)Outside.resource(Outside.entity("gus.io.outputstream.builder"), "defaultdatamap");
		// Each entity gets its own default data map, so a key put in one is absent from the other.
		assertNotSame(a, b);
		a.put("k", "v1");
		assertFalse(b.containsKey("k"));
		// register on app.pers stores the pair in that entity's data map.
		Outside.service(this, "app.pers").register("p", "v2");
		Resources.data().save();
		AppData reloaded = new AppData(Resources.data().dir());
		assertEquals("v1", reloaded.map("gus.app.watchrelease.infos").get("k"));
		assertEquals("v2", reloaded.map("app.pers").get("p"));
		// The data directory lies directly under the user's home directory.
		assertEquals(new File(System.getProperty("user.home")), Resources.data().dir().getParentFile());
	}

}
