/*
 * Immutable value holding a library name and a version, both required to be non-null, with
 * toString, equals and hashCode based on those two fields.
 */
package app.libraries;

public final class LibraryVersion extends AbstractLibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Objects not of the base version type are never equal; otherwise only name and version
        // are compared.
        if (o instanceof AbstractLibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes with the constant 1000003, so an equal name and version
        // always give an equal hash, as equals requires.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

}
