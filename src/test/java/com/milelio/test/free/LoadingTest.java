package com.milelio.test.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milelio.test.free.tools.Constant;

import java.io.File;

import org.junit.Test;

public class LoadingTest extends AppTest {

	@Test
	public void copiesTheDatabaseAndOpensTheMenu() throws Exception {
		new File(Constant.databaseFilename).delete();
		MindActivity menu = start();
		assertNotNull(menu);
		assertEquals(new File(Constant.databaseFilename).length() > 0, true);
	}
}
