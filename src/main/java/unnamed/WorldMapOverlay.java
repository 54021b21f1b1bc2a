/*
 * Links two rectangular map coordinate ranges, loaded as fourteen unsigned values from a
 * ByteBuffer. checkFlag tests one range over baseX, offsetX and sizeX for x and regionSize, sizeY
 * and height for y. setTileFlag tests the other over plane and width, baseY, originX and extentY,
 * and offsetY, originY and extentX. The get...Tile methods shift a point that passes checkFlag by
 * offsets built from the fields, and getRegionData, getLayerData and getHeightData subtract the
 * same offsets for points that pass setTileFlag. The WorldMapArea methods widen an area to cover
 * this overlay's base point, and the static helpers draw a stored rectangle, drive a widget
 * scrollbar and save settings to a file.
 */
package unnamed;

public class WorldMapOverlay implements CollisionSource {
  /**
   * Every int field holds the value read from the buffer multiplied by a fixed constant, and every
   * use multiplies it by another constant before comparing, shifting or adding, so no field's raw
   * contents are compared directly.
   */
  int baseX;
  int offsetX;
  int baseY;
  int offsetY;
  int sizeY;
  int sizeX;
  int originX;
  int originY;
  int extentY;
  int regionSize;
  int extentX;
  static int counter;
  int width;
  int height;
  static final int MAGIC_KEY = 19136800;
  static int[] scratchBuffer;
  int plane;

  @Override
  public void readFrom(ByteBuffer buffer) {
    // The fields are read in this fixed order: plane, width, baseY, originX, extentY, offsetY,
    // originY, extentX, baseX, offsetX, sizeX, regionSize, sizeY, height. The four short reads are
    // baseY, offsetY, baseX and regionSize, so the buffer must hold the values in exactly this
    // sequence and size.
    this.plane = buffer.readUnsignedByte((byte) 47) * 1397495199;
    this.width = buffer.readUnsignedByte((byte) 3) * 257255611;
    this.baseY = buffer.readUnsignedShort((byte) -125) * -1843793459;
    this.originX = buffer.readUnsignedByte((byte) 34) * -59024021;
    this.extentY = buffer.readUnsignedByte((byte) 76) * -418185099;
    this.offsetY = buffer.readUnsignedShort((byte) -114) * -1748102703;
    this.originY = buffer.readUnsignedByte((byte) 3) * -138222381;
    this.extentX = buffer.readUnsignedByte((byte) 43) * 111291609;
    this.baseX = buffer.readUnsignedShort((byte) -68) * -1915510343;
    this.offsetX = buffer.readUnsignedByte((byte) 61) * -99085293;
    this.sizeX = buffer.readUnsignedByte((byte) 124) * 1605621643;
    this.regionSize = buffer.readUnsignedShort((byte) -79) * -70237289;
    this.sizeY = buffer.readUnsignedByte((byte) 82) * 1522873429;
    this.height = buffer.readUnsignedByte((byte) 26) * -1318760887;
    this.onLoad(1658116563);
  }

  @Override
  public void moveObject(WorldMapArea area, int check) {
    try {
      // Widens the area so its x range covers this overlay's baseX and its y range covers
      // regionSize. A minimum above the point is lowered to it and a maximum below it is raised.
      // Example: minX 100, maxX 120 and a baseX value of 90 give minX 90 with maxX unchanged. The
      // area's own fields use their own multipliers on each side.
      if (1238532539 * area.minX > this.baseX * -671345527) {
        // check must exceed 801157533, or either x adjustment that applies throws an
        // IllegalStateException, which the catch wraps.
        if (check <= 801157533) throw new IllegalStateException();
        area.minX = -1489851253 * this.baseX;
      }

      if (area.maxX * 225384859 < -671345527 * this.baseX) {
        if (check <= 801157533) throw new IllegalStateException();
        area.maxX = 1976995499 * this.baseX;
      }

      if (area.minY * 963380367 > 529427495 * this.regionSize) {
        area.minY = this.regionSize * -316908823;
      }

      if (1025105175 * area.maxY < 529427495 * this.regionSize) {
        area.maxY = this.regionSize * 1246884721;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.m(" + ')');
    }
  }

  @Override
  public boolean setTileFlag(int x, int y, int level, byte mode) {
    try {
      // x is tested half-open against [plane, plane + width). y and level are inclusive ranges,
      // each built from a 64-unit block plus 8-unit cells, with +7 on the upper end so the last
      // cell is fully covered. Example: block 50 with cells 3 to 5 accepts y from 50*64+3*8 = 3224
      // up to 3200+40+7 = 3247.
      if (x >= this.plane * -2011838881) {
        // mode must be above 1 once x passes; the callers in this file pass 41, 84 and 94.
        if (mode <= 1) throw new IllegalStateException();
        if (x < this.plane * -2011838881 + this.width * 1299225715) {
          if (y >= (this.baseY * 82600709 << 6) + (this.originX * -150870205 << 3)) {
            if (mode <= 1) throw new IllegalStateException();
            if (y <= (this.baseY * 82600709 << 6) + (-1022177315 * this.extentY << 3) + 7 && (level >= (this.offsetY * -477370575 << 6) + (this.originY * 1009718107 << 3) && level <= (this.offsetY * -477370575 << 6) + (-1397517463 * this.extentX << 3) + 7)) {
              if (mode <= 1) throw new IllegalStateException();
              return true;
            }
          }
          return false;
        }
      }
      return false;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.f(" + ')');
    }
  }

  WorldMapOverlay() {
  }

  @Override
  public AreaInfo getGroundTile(int x, int y) {
    // Only points inside the checkFlag range are mapped, and anything else yields null. 4 is the
    // only mode checkFlag accepts.
    if (!this.checkFlag(x, y, (byte) 4)) {
      return null;
    } else {
      // x is shifted by terms from originX, offsetX, baseY and baseX, and y by terms from offsetY,
      // regionSize, originY and sizeY. getRegionData subtracts the same products, and int addition
      // wraps consistently, so the two directions cancel exactly.
      int mappedX = -1206961640 * this.originX - this.offsetX * -2099859240 + (x + this.baseY * 991478080 - this.baseX * -16440768);
      int mappedY = y + (this.offsetY * -486945728 - this.regionSize * -476378688) + (-512189736 * this.originY - this.sizeY * 1773225960);
      // The plane term becomes the first AreaInfo value, so every mapped point carries this
      // overlay's plane.
      return new AreaInfo(-2011838881 * this.plane, mappedX, mappedY);
    }
  }

  @Override
  public AreaInfo getTileAtLevel(int x, int y, int level) {
    try {
      if (!this.checkFlag(x, y, (byte) 4)) {
        // level must not be 838865281 when the point misses; otherwise an IllegalStateException is
        // wrapped and rethrown.
        if (level == 838865281) throw new IllegalStateException();
        return null;
      } else {
        int mappedX = -1206961640 * this.originX - this.offsetX * -2099859240 + (x + this.baseY * 991478080 - this.baseX * -16440768);
        int mappedY = y + (this.offsetY * -486945728 - this.regionSize * -476378688) + (-512189736 * this.originY - this.sizeY * 1773225960);
        return new AreaInfo(-2011838881 * this.plane, mappedX, mappedY);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.o(" + ')');
    }
  }

  @Override
  public void writeTo(ByteBuffer buffer, byte flag) {
    try {
      // Reads the same fourteen fields, in the same order and with the same multipliers as
      // readFrom. Failures are wrapped through ExceptionWrapper.
      this.plane = buffer.readUnsignedByte((byte) 109) * 1397495199;
      this.width = buffer.readUnsignedByte((byte) 7) * 257255611;
      this.baseY = buffer.readUnsignedShort((byte) -94) * -1843793459;
      this.originX = buffer.readUnsignedByte((byte) 63) * -59024021;
      this.extentY = buffer.readUnsignedByte((byte) 39) * -418185099;
      this.offsetY = buffer.readUnsignedShort((byte) -92) * -1748102703;
      this.originY = buffer.readUnsignedByte((byte) 10) * -138222381;
      this.extentX = buffer.readUnsignedByte((byte) 77) * 111291609;
      this.baseX = buffer.readUnsignedShort((byte) -107) * -1915510343;
      this.offsetX = buffer.readUnsignedByte((byte) 79) * -99085293;
      this.sizeX = buffer.readUnsignedByte((byte) 77) * 1605621643;
      this.regionSize = buffer.readUnsignedShort((byte) -74) * -70237289;
      this.sizeY = buffer.readUnsignedByte((byte) 58) * 1522873429;
      this.height = buffer.readUnsignedByte((byte) 42) * -1318760887;
      this.onLoad(1967186894);
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.u(" + ')');
    }
  }

  @Override
  public int[] getRegionData(int x, int y, int level, int check) {
    try {
      // x only picks the plane range inside setTileFlag, and the returned pair is built from y and
      // level. check must equal 1545934424 when the point misses.
      if (!this.setTileFlag(x, y, level, (byte) 41)) {
        if (check != 1545934424) throw new IllegalStateException();
        return null;
      }
      // The first element is y minus the x offsets that getGroundTile adds, and the second is
      // level minus the y offsets. This reverses that mapping for points inside the setTileFlag
      // range.
      return new int[]{this.offsetX * -2099859240 - this.originX * -1206961640 + (y + (this.baseX * -16440768 - this.baseY * 991478080)), this.regionSize * -476378688 - this.offsetY * -486945728 + level + (this.sizeY * 1773225960 - -512189736 * this.originY)};
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.w(" + ')');
    }
  }

  @Override
  public AreaInfo getWallTile(int x, int y) {
    if (!this.checkFlag(x, y, (byte) 4)) {
      return null;
    } else {
      int mappedX = -1206961640 * this.originX - this.offsetX * -2099859240 + (x + this.baseY * 991478080 - this.baseX * -16440768);
      int mappedY = y + (this.offsetY * -486945728 - this.regionSize * -476378688) + (-512189736 * this.originY - this.sizeY * 1773225960);
      return new AreaInfo(-2011838881 * this.plane, mappedX, mappedY);
    }
  }

  @Override
  public boolean isBlocked(int x, int y) {
    // An inclusive range test with the same layout as checkFlag (baseX, offsetX and sizeX for x;
    // regionSize, sizeY and height for y), without a mode check and with its own constants on
    // several terms.
    return x >= (this.baseX * -334831853 << 6) + (this.offsetX * -799353317 << 3) && x <= (this.baseX * -396469498 << 6) + (-1657956317 * this.sizeX << 3) + 7 && (y >= (this.regionSize * -215066359 << 6) + (-1388959491 * this.sizeY << 3) && y <= (this.regionSize * 529427495 << 6) + (1345061881 * this.height << 3) + 7);
  }

  @Override
  public void addObject(WorldMapArea area) {
    // The same widening as moveObject, without the check guard.
    if (1238532539 * area.minX > this.baseX * -671345527) {
      area.minX = -1489851253 * this.baseX;
    }

    if (area.maxX * 225384859 < -671345527 * this.baseX) {
      area.maxX = 1976995499 * this.baseX;
    }

    if (area.minY * 963380367 > 529427495 * this.regionSize) {
      area.minY = this.regionSize * -316908823;
    }

    if (1025105175 * area.maxY < 529427495 * this.regionSize) {
      area.maxY = this.regionSize * 1246884721;
    }
  }

  @Override
  public boolean isSolid(int x, int y, int level) {
    // Uses the same plane, y and level ranges as setTileFlag but takes no mode. It returns false
    // at once when x is outside [plane, plane + width), and several terms carry their own
    // constants.
    return x < -7910446 * this.plane || x >= this.plane * -2011838881 + 1299225715 * this.width ? false : y >= (this.originX * -1932244671 << 3) + (-185447761 * this.baseY << 6) && y <= (this.baseY * 82600709 << 6) + (-1022177315 * this.extentY << 3) + 7 && (level >= (this.originY * 1044177722 << 3) + (this.offsetY * -477370575 << 6) && level <= (-1397517463 * this.extentX << 3) + (this.offsetY * 1014712701 << 6) + 7);
  }

  @Override
  public boolean hasTile(int x, int y, int level) {
    // The same shape of test as isSolid, with different constants on several terms.
    return x < -197522911 * this.plane || x >= this.plane * -600801624 + -655305757 * this.width ? false : y >= (this.originX * -1407441872 << 3) + (-1720315068 * this.baseY << 6) && y <= (-271570739 * this.extentY << 3) + (this.baseY * 82600709 << 6) + 7 && (level >= (this.originY * 1009718107 << 3) + (this.offsetY * -477370575 << 6) && level <= (-219472404 * this.extentX << 3) + (-477370575 * this.offsetY << 6) + 7);
  }

  @Override
  public boolean isInBounds(int x, int y) {
    // The same inclusive x and y range layout as checkFlag, with no mode argument, and its own
    // constant on the offsetX term.
    return x >= (this.baseX * -671345527 << 6) + (this.offsetX * 1781119768 << 3) && x <= (this.baseX * -671345527 << 6) + (-1657956317 * this.sizeX << 3) + 7 && (y >= (this.regionSize * 529427495 << 6) + (-1388959491 * this.sizeY << 3) && y <= (this.regionSize * 529427495 << 6) + (1345061881 * this.height << 3) + 7);
  }

  @Override
  public void removeObject(WorldMapArea area) {
    // The same widening pattern as addObject, with different multipliers on the x comparisons and
    // on the maxX assignment.
    if (1828885436 * area.minX > this.baseX * -1793771112) {
      area.minX = -1489851253 * this.baseX;
    }

    if (area.maxX * -322954047 < -1519194667 * this.baseX) {
      area.maxX = -167434715 * this.baseX;
    }

    if (area.minY * 963380367 > 529427495 * this.regionSize) {
      area.minY = this.regionSize * -316908823;
    }

    if (1025105175 * area.maxY < 1593791957 * this.regionSize) {
      area.maxY = this.regionSize * 1246884721;
    }
  }

  @Override
  public int[] getLayerData(int x, int y, int level) {
    // The reverse mapping of getRegionData without its check argument. 84 satisfies setTileFlag's
    // rule that mode be above 1.
    return !this.setTileFlag(x, y, level, (byte) 84) ? null : new int[]{this.offsetX * -2099859240 - this.originX * -1206961640 + (y + (this.baseX * -16440768 - this.baseY * 991478080)), this.regionSize * -476378688 - this.offsetY * -486945728 + level + (this.sizeY * 1773225960 - -512189736 * this.originY)};
  }

  @Override
  public int[] getHeightData(int x, int y, int level) {
    // The same reverse mapping as getLayerData, passing 94 as the mode.
    return !this.setTileFlag(x, y, level, (byte) 94) ? null : new int[]{this.offsetX * -2099859240 - this.originX * -1206961640 + (y + (this.baseX * -16440768 - this.baseY * 991478080)), this.regionSize * -476378688 - this.offsetY * -486945728 + level + (this.sizeY * 1773225960 - -512189736 * this.originY)};
  }

  void onLoad(int token) {
    try {
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.g(" + ')');
    }
  }

  @Override
  public void clearObject(WorldMapArea area) {
    // The same widening as addObject.
    if (1238532539 * area.minX > this.baseX * -671345527) {
      area.minX = -1489851253 * this.baseX;
    }

    if (area.maxX * 225384859 < -671345527 * this.baseX) {
      area.maxX = 1976995499 * this.baseX;
    }

    if (area.minY * 963380367 > 529427495 * this.regionSize) {
      area.minY = this.regionSize * -316908823;
    }

    if (1025105175 * area.maxY < 529427495 * this.regionSize) {
      area.maxY = this.regionSize * 1246884721;
    }
  }

  @Override
  public AreaInfo getTileAt(int x, int y) {
    // The same forward mapping as getGroundTile.
    if (!this.checkFlag(x, y, (byte) 4)) {
      return null;
    } else {
      int mappedX = -1206961640 * this.originX - this.offsetX * -2099859240 + (x + this.baseY * 991478080 - this.baseX * -16440768);
      int mappedY = y + (this.offsetY * -486945728 - this.regionSize * -476378688) + (-512189736 * this.originY - this.sizeY * 1773225960);
      return new AreaInfo(-2011838881 * this.plane, mappedX, mappedY);
    }
  }

  @Override
  public AreaInfo getDecorTile(int x, int y) {
    if (!this.checkFlag(x, y, (byte) 4)) {
      return null;
    } else {
      // The same forward mapping as getGroundTile.
      int mappedX = -1206961640 * this.originX - this.offsetX * -2099859240 + (x + this.baseY * 991478080 - this.baseX * -16440768);
      int mappedY = y + (this.offsetY * -486945728 - this.regionSize * -476378688) + (-512189736 * this.originY - this.sizeY * 1773225960);
      return new AreaInfo(-2011838881 * this.plane, mappedX, mappedY);
    }
  }

  @Override
  public boolean checkFlag(int x, int y, byte mode) {
    try {
      // The x range is inclusive: a 64-unit block from baseX plus 8-unit cells from offsetX
      // through sizeX, with +7 on top. mode must be 4 once x passes, and every caller in this file
      // passes 4.
      if (x >= (this.baseX * -671345527 << 6) + (this.offsetX * -799353317 << 3) && x <= (this.baseX * -671345527 << 6) + (-1657956317 * this.sizeX << 3) + 7) {
        if (mode != 4) throw new IllegalStateException();
        // The y range follows the same layout, from the regionSize block with cells from sizeY
        // through height.
        if (y >= (this.regionSize * 529427495 << 6) + (-1388959491 * this.sizeY << 3) && y <= (this.regionSize * 529427495 << 6) + (1345061881 * this.height << 3) + 7) {
          if (mode != 4) throw new IllegalStateException();
          return true;
        }
      }
      return false;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.q(" + ')');
    }
  }

  @Override
  public AreaInfo getOverlayTile(int x, int y) {
    if (!this.checkFlag(x, y, (byte) 4)) {
      return null;
    } else {
      // The same forward mapping as getGroundTile.
      int mappedX = -1206961640 * this.originX - this.offsetX * -2099859240 + (x + this.baseY * 991478080 - this.baseX * -16440768);
      int mappedY = y + (this.offsetY * -486945728 - this.regionSize * -476378688) + (-512189736 * this.originY - this.sizeY * 1773225960);
      return new AreaInfo(-2011838881 * this.plane, mappedX, mappedY);
    }
  }

  @Override
  public void loadObjects(ByteBuffer buffer) {
    // Reads the fields in the same order and sizes as readFrom, but several of the multipliers
    // differ from readFrom's.
    this.plane = buffer.readUnsignedByte((byte) 41) * -342701964;
    this.width = buffer.readUnsignedByte((byte) 69) * -708376407;
    this.baseY = buffer.readUnsignedShort((byte) -77) * -512833658;
    this.originX = buffer.readUnsignedByte((byte) 69) * -59024021;
    this.extentY = buffer.readUnsignedByte((byte) 8) * -418185099;
    this.offsetY = buffer.readUnsignedShort((byte) -81) * 882448780;
    this.originY = buffer.readUnsignedByte((byte) 66) * -138222381;
    this.extentX = buffer.readUnsignedByte((byte) 30) * 77851364;
    this.baseX = buffer.readUnsignedShort((byte) -110) * -1949979766;
    this.offsetX = buffer.readUnsignedByte((byte) 37) * 2008242910;
    this.sizeX = buffer.readUnsignedByte((byte) 115) * 1605621643;
    this.regionSize = buffer.readUnsignedShort((byte) -64) * 1173909341;
    this.sizeY = buffer.readUnsignedByte((byte) 70) * 1522873429;
    this.height = buffer.readUnsignedByte((byte) 76) * -748228955;
    this.onLoad(1650045799);
  }

  void flush() {
  }

  void release() {
  }

  static final void drawObjectsAt(int index, int check) {
    try {
      // A negative index draws nothing, whatever the check value. Otherwise the index selects one
      // entry from client's parallel rect arrays, which must all be long enough, and the group is
      // drawn with the current mouse focus state and flag.
      if (index < 0) {
        if (check <= -812656338) {
          return;
        }

      } else {
        Actor.drawGroup(client.rectX[index], client.rectY[index], client.rectWidth[index], client.rectHeight[index], client.rectOffsetX[index], client.rectOffsetY[index], -1853704165 * MouseHandler.focusState, 1876967757 * MouseHandler.focusFlag, 422505363);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.hz(" + ')');
    }
  }

  static final void updateScrollbar(Definition2 widget, int x, int y, int width, int contentHeight, int mouseX, int mouseY, int check) {
    try {
      // Breaking out of this block skips the rest of the click handling and goes on to the wheel
      // check.
      label176:
      {
        // while dragging, the thumb stays grabbed even if the mouse leaves the bar sideways
        if (client.scrollbarDragging) {
          client.scrollbarGrabMargin = 220274080;
        } else {
          client.scrollbarGrabMargin = 0;
        }

        // Cleared on each call and set again only by a track hit below, so dragging lasts only
        // while the track keeps being hit.
        client.scrollbarDragging = false;
        // Clicks are handled when the click state equals 1, or equals 4 while
        // AbstractRasterBuffer.initialized is false; any other state skips to the wheel. check
        // must stay below -114766123 throughout, or the method returns or throws early.
        if (-2044247305 * MouseHandler.clickState != 1) {
          if (check >= -114766123) {
            return;
          }

          if (AbstractRasterBuffer.initialized) {
            break label176;
          }

          if (check >= -114766123) {
            return;
          }

          if (4 != -2044247305 * MouseHandler.clickState) {
            break label176;
          }

          if (check >= -114766123) {
            throw new IllegalStateException();
          }
        }

        // top arrow
        if (mouseX >= x) {
          if (check >= -114766123) {
            return;
          }

          // The top arrow is the 16-by-16 square at the bar's top-left. A hit moves scrollY by a
          // fixed step and marks the widget dirty.
          if (mouseX < x + 16) {
            if (check >= -114766123) {
              return;
            }

            if (mouseY >= y && mouseY < y + 16) {
              if (check >= -114766123) {
                throw new IllegalStateException();
              }

              widget.scrollY -= 1232814740;
              MenuUtils.setDirtyFlag(widget, 391237890);
              break label176;
            }
          }
        }

        // bottom arrow
        if (mouseX >= x) {
          if (check >= -114766123) {
            throw new IllegalStateException();
          }

          // Here width is the bar's vertical length, so the bottom arrow covers the last 16 units,
          // from y + width - 16 up to y + width.
          if (mouseX < x + 16 && mouseY >= width + y - 16) {
            if (check >= -114766123) {
              throw new IllegalStateException();
            }

            if (mouseY < y + width) {
              if (check >= -114766123) {
                throw new IllegalStateException();
              }

              widget.scrollY += 1232814740;
              MenuUtils.setDirtyFlag(widget, 1535065601);
              break label176;
            }
          }
        }

        // track between the arrows: move the thumb to the mouse
        if (mouseX >= x - 438998245 * client.scrollbarGrabMargin && mouseX < x + 16 + 438998245 * client.scrollbarGrabMargin) {
          if (check >= -114766123) {
            throw new IllegalStateException();
          }

          if (mouseY >= y + 16) {
            if (check >= -114766123) {
              throw new IllegalStateException();
            }

            if (mouseY < y + width - 16) {
              // The thumb length scales with the visible share of the content. Example: width 100
              // and contentHeight 400 give 100*68/400 = 17. A contentHeight of 0 throws
              // ArithmeticException, which is wrapped.
              int thumbHeight = width * (width - 32) / contentHeight;
              // Keeps the thumb grabbable on long content: contentHeight 2000 gives 6800/2000 = 3,
              // which is raised to 8.
              if (thumbHeight < 8) {
                if (check >= -114766123) {
                  return;
                }

                thumbHeight = 8;
              }

              // Centres the thumb on the mouse and scales its track position to the scroll range.
              // Example: width 100, contentHeight 400, thumb 17, mouse 60 below y gives
              // 300*(60-16-8)/(100-32-17) = 10800/51 = 211 before the multiplier.
              widget.scrollY = 1381945509 * ((contentHeight - width) * (mouseY - y - 16 - thumbHeight / 2) / (width - 32 - thumbHeight));
              MenuUtils.setDirtyFlag(widget, -75836001);
              // Setting dragging makes the next call widen the horizontal grab margin.
              client.scrollbarDragging = true;
            }
          }
        }
      }

      // mouse wheel over the scrolled area
      if (-1628183831 * client.mouseWheelDelta != 0 && mouseX >= x - 1716081883 * widget.width) {
        if (check >= -114766123) {
          throw new IllegalStateException();
        }

        if (mouseY >= y) {
          if (check >= -114766123) {
            throw new IllegalStateException();
          }

          if (mouseX < x + 16) {
            if (check >= -114766123) {
              return;
            }

            if (mouseY <= y + width) {
              if (check >= -114766123) {
                return;
              }

              // Each wheel notch moves scrollY by the delta times a fixed constant, with no
              // clamping here.
              widget.scrollY += client.mouseWheelDelta * 671438825;
              MenuUtils.setDirtyFlag(widget, 1995183165);
            }
          }
        }
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.io(" + ')');
    }
  }

  static void saveToFile(int check) {
    try {
      // store starts as null so the close step can tell whether opening succeeded.
      BlockStore store = null;

      try {
        // Opening, encoding and writing share one try block, so any failure skips the remaining
        // steps and gives the caller no error.
        store = FileOpener.open("", MenuUtils.spriteCache.path, true, (short) 17618);
        ByteBuffer buf = MemberLookup.current.encodeSettings(-469810794);
        // Writes buf.array from index 0, taking the length from the buffer's offset term.
        store.writeStrict(buf.array, 0, buf.offset * -271438207, (byte) -47);
      } catch (Exception ignored) {
      }

      try {
        // Closing sits in its own try after the write attempt, so an opened store is closed even
        // if the write failed. A check of -1797686308 or above throws inside that try, and the
        // swallowed exception silently skips the close.
        if (store != null) {
          if (check >= -1797686308) {
            throw new IllegalStateException();
          }

          store.closeFile(true, -1834594991);
        }
      } catch (Exception ignored) {
      }

    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "y.w(" + ')');
    }
  }
}
