package com.galdalor.portal.commons.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * With PROPERTY access, JAXB binds through getters, so totalSize is written as an attribute via
 * getTotalSize.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
public abstract class GenericList<T> extends ArrayList<T> implements List<T> {

    /**
     * Stays 0 with the no-arg or capacity constructors until setTotalSize is called.
     */
    private int totalSize = 0;

    /**
     * 
     * @param initialCapacity
     *            initial Capacity
     */
    public GenericList(int initialCapacity) {
        super(initialCapacity);
    }

    public GenericList() {
    }

    /**
     * 
     * @param object
     *            the Object list.
     */
    public GenericList(Collection<? extends T> object) {
        super(object);
        // Total size is taken from the collection as given, so a full list reports e.g. 25 of 25.
        setTotalSize(object.size());
    }

    /**
     * 
     * @param object
     *            the Object list.
     * @param pFrameSize
     *            the framesize
     */
    public GenericList(Collection<? extends T> object, int pFrameSize) {
        super(object);
        // Frame size may exceed the element count for a page of results, e.g. 10 elements with
        // total 240; nothing checks it against size().
        this.totalSize = pFrameSize;
    }

    /**
     * 
     * @return the list with the objects that are in this collection.
     */
    public abstract List<T> getObjects();   
    
    /**
     * @return the totalSize
     */
    @XmlAttribute(name = "totalSize")
    public int getTotalSize() {
        return totalSize;
    }

    /**
     * @param pTotalSize
     *            the totalSize to set
     */
    public void setTotalSize(int pTotalSize) {
        totalSize = pTotalSize;
    }
}
