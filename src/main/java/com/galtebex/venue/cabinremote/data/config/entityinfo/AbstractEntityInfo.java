/*
 * Common supertype that lets every entity info be identified by its configuration id string.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

/**
 * Base of the entity infos: a view of one configuration entity, known by its id.
 */
public abstract class AbstractEntityInfo {

    public abstract String getId();
}
