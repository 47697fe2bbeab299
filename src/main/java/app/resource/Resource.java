/*
 * Something that opens as an InputStream and has a name and metadata.
 */
package app.resource;

import java.io.InputStream;

import metadata.MetadataSource;

interface Resource {
    public abstract InputStream openStream();
    public abstract String getName();
    public abstract MetadataSource.Entry.Metadata metadata();
}
