package j.a.a.a;

/**
 * Stand-in for an obfuscated outside type that the app names only as a reference's type.
 */
public class h_2 {
}
