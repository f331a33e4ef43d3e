/*
 * Marshals a GenericList subclass with JAXB. It checks that a page of ten names is written with
 * its totalSize of 240 as an attribute of the root element, separate from the ten elements the
 * page holds.
 */
package com.galdalor.portal.commons.domain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class GenericListTest {

    @XmlRootElement(name = "names")
    static class NameList extends GenericList<String> {

        NameList() {
        }

        NameList(final List<String> names, final int totalSize) {
            super(names, totalSize);
        }

        /**
         * getObjects returns the list itself, so the ten names become repeated "name" elements;
         * JAXB also needs the no-argument constructor above to build the class.
         */
        @Override
        @XmlElement(name = "name")
        public List<String> getObjects() {
            return this;
        }
    }

    @Test
    void marshalledPageCarriesTotalSizeAttribute() throws Exception {
        final NameList page = new NameList(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j"), 240);
        final StringWriter xml = new StringWriter();
        JAXBContext.newInstance(NameList.class).createMarshaller().marshal(page, xml);

        assertTrue(xml.toString().contains("<names totalSize=\"240\"><name>a</name>"), xml.toString());
        assertTrue(xml.toString().contains("<name>j</name></names>"), xml.toString());
    }
}
