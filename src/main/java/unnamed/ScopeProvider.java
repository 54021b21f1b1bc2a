/*
 * Supplies HashedName values: one picked by a byte code, four through fixed accessors.
 */
package unnamed;

public interface ScopeProvider {
  HashedName resolveByCode(byte code);

  HashedName primary();

  HashedName secondary();

  HashedName tertiary();

  HashedName fallback();
}
